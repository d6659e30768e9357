#!/bin/sh
# Stand-in for the OIDC details script of the device backend (OIDCSettingsBean runs it, path in the
# OIDC_DETAILS_SCRIPT setting): the endpoints and client of the OIDC stand-in stubs.console.OidcServer.
echo "TOKEN_GEN_URL=https://localhost:9443/oidc/token"
echo "TOKEN_INVLD_URL=https://localhost:9443/oidc/revoke"
echo "CLIENT_ID=device-backend"
echo "CLIENT_SECRET=device-backend-secret"

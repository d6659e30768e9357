/*
 * Console-side model for password challenge questions that turns each screen action into a call on
 * the REST password-administration client. Every call asks RestClientFactory for an
 * IAdminPasswordServices client and passes the token and client info of the current Console
 * session, so the session must be authenticated first. The search, create and active-count calls
 * are scoped to a password configuration built with the fixed id 1. Failures are logged and most
 * are rethrown as ExceptionConsole, while the locale and active-count lookups return fallback
 * values instead.
 */
package com.ibm.igi.jaldefen.pm.console.model.challengerequest;

import com.jaldefen.localizationservice.common.bean.I18nMessageBean;
import com.jaldefen.logger.ILogger;
import com.jaldefen.passwordservice.common.bean.ChallengeBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.ibm.RestClientFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.ibm.interfaces.IAdminPasswordServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MdChallengeRequest implements IModel {
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    /**
     * Every method below uses this logger to record a failure before it is rethrown or replaced by
     * a fallback value.
     */
    protected ILogger logger = LogConsole.getLogger();

    /**
     * A null filter becomes an empty ChallengeBean, so the service always receives a filter object
     * rather than null. Any other bean type fails the cast and surfaces as ExceptionConsole. The
     * caller's paging is passed through unchanged, and results are for configuration id 1.
     */
    @Override
    public BeanList<ChallengeBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
        try {
            ChallengeBean filterBean;
            if (bean == null) {
                filterBean = new ChallengeBean();
            } else {
                filterBean = (ChallengeBean) bean;
            }

            PwdCfgBean pwdCfg = new PwdCfgBean();
            pwdCfg.setId(1L);

            IAdminPasswordServices clientRest = RestClientFactory.getClient(IAdminPasswordServices.class);
            RestResponse<BeanList<ChallengeBean>> response = clientRest.findChallenge(pwdCfg, filterBean, paging,
                    Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfo());
            return response.getResponse();
        } catch (Exception ex) {
            logger.error(ex);
            throw new ExceptionConsole(ex);
        }
    }

    @Override
    public void modify(AbstractBean bean) throws ExceptionConsole {
    }

    /**
     * Sends one challenge with its per-language message list in a single update call. Any client
     * or transport failure is logged and rethrown as ExceptionConsole.
     */
    public void updateChallenge(ChallengeBean challenge, BeanList<I18nMessageBean> messagesBl) throws ExceptionConsole {
        try {
            IAdminPasswordServices clientRest = RestClientFactory.getClient(IAdminPasswordServices.class);
            clientRest.updateChallenge(challenge, messagesBl, Console.getApp().getAuth().getToken(),
                    Console.getApp().getAuth().getClientInfo());
        } catch (Exception ex) {
            logger.error(ex);
            throw new ExceptionConsole(ex);
        }
    }

    public void updateAllChallenges(HashMap<ChallengeBean, BeanList<I18nMessageBean>> challengeMap)
            throws ExceptionConsole {
        try {
            IAdminPasswordServices clientRest = RestClientFactory.getClient(IAdminPasswordServices.class);
            // Each map entry is sent as its own update call in HashMap order, which is
            // unspecified. If one call throws, the loop stops, the remaining entries are not sent,
            // and calls already made are not undone here.
            for (ChallengeBean challenge : challengeMap.keySet()) {
                clientRest.updateChallenge(challenge, challengeMap.get(challenge),
                        Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfo());
            }
        } catch (Exception ex) {
            logger.error(ex);
            throw new ExceptionConsole(ex);
        }
    }

    @Override
    public void delete(AbstractBean bean) throws ExceptionConsole {
    }

    @Override
    public void insert(AbstractBean bean) throws ExceptionConsole {
    }

    /**
     * Fetches the messages of one challenge in every language. A null challenge returns an empty
     * list without contacting the service.
     */
    public BeanList<I18nMessageBean> findChallengeAllLanguages(ChallengeBean challenge) throws ExceptionConsole {
        try {
            if (challenge == null) {
                return new BeanList<I18nMessageBean>();
            }

            ChallengeBean challengeBean = challenge;

            PwdCfgBean pwdCfg = new PwdCfgBean();
            pwdCfg.setId(1L);

            IAdminPasswordServices clientRest = RestClientFactory.getClient(IAdminPasswordServices.class);
            RestResponse<BeanList<I18nMessageBean>> response = clientRest.findChallengeAllLanguages(challengeBean,
                    Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfo());
            return response.getResponse();
        } catch (Exception ex) {
            logger.error(ex);
            throw new ExceptionConsole(ex);
        }
    }

    @Override
    public void init(AbstractBean bean) {
    }

    @Override
    public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {
    }

    @Override
    public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {
        try {
            IAdminPasswordServices clientRest = RestClientFactory.getClient(IAdminPasswordServices.class);
            // A null list does nothing. The unchecked cast assumes ChallengeBean elements, so any
            // other element type fails inside the loop and is rethrown as ExceptionConsole. Each
            // delete is a separate call, so a failure partway leaves the earlier deletes done.
            if (beanList != null) {
                BeanList<ChallengeBean> bl = (BeanList<ChallengeBean>) beanList;
                for (ChallengeBean challengeBean : bl) {
                    clientRest.deleteChallenge(challengeBean, Console.getApp().getAuth().getToken(),
                            Console.getApp().getAuth().getClientInfo());
                }
            }
        } catch (Exception ex) {
            logger.error(ex);
            throw new ExceptionConsole(ex);
        }

    }

    @Override
    public void insertBL(BeanList<?> beanList) throws ExceptionConsole {
    }

    /**
     * Creates one new challenge under configuration id 1 from nothing but its list of per-language
     * messages.
     */
    public void createChallenge(BeanList<I18nMessageBean> messagesBl) throws ExceptionConsole {
        try {
            PwdCfgBean pwdCfg = new PwdCfgBean();
            pwdCfg.setId(1L);

            IAdminPasswordServices clientRest = RestClientFactory.getClient(IAdminPasswordServices.class);
            clientRest.createChallenge(pwdCfg, messagesBl, Console.getApp().getAuth().getToken(),
                    Console.getApp().getAuth().getClientInfo());
        } catch (Exception ex) {
            logger.error(ex);
            throw new ExceptionConsole(ex);
        }
    }

    public List<Locale> getAllSupportedLocale() {
        IAdminPasswordServices clientRest = RestClientFactory.getClient(IAdminPasswordServices.class);
        // Only BackendException is caught and mapped to an empty list. A runtime failure, such as
        // a null response list, propagates to the caller.
        try {
            RestResponse<List<String>> response = clientRest.getAllSupportedLocale(Console.getApp().getAuth().getToken(),
                Console.getApp().getAuth().getClientInfo());

            List<String> res = response.getResponse();
            List<Locale> resLocale = new ArrayList<Locale>();
            Locale locale = null;
            for (String string : res) {
                // Each string is read as a BCP 47 tag in the service's order; for example "pt-BR"
                // gives language pt with country BR.
                locale = Locale.forLanguageTag(string);
                resLocale.add(locale);
            }

            return resLocale;
        } catch (BackendException e) {
            logger.error(e);
            return new ArrayList<Locale>();
        }

    }

    /**
     * Counts ACTIVE challenges in the session locale by fetching them with Paging(1000) and taking
     * the list size. Any failure returns -1, so callers must treat a negative value as unknown
     * rather than as zero.
     */
    public int getNumActiveChallenge() {
        try {

            ChallengeBean cB = new ChallengeBean();
            cB.setStatus(ChallengeBean.Status.ACTIVE.getValue());
            // When a country is set, the locale filter uses the full tag, so en_US gives "en-US";
            // otherwise it uses just the language, such as "en". With no session locale, the
            // filter carries no locale at all.
            if (Console.getApp().getLocale() != null) {
                if(Console.getApp().getLocale().getCountry() != null && !Console.getApp().getLocale().getCountry().equals("")) {
                 cB.setLocale(Console.getApp().getLocale().toLanguageTag());
                 }
                 else
                 {
                 cB.setLocale(Console.getApp().getLocale().getLanguage());
                 }
                }

            PwdCfgBean pwdCfg = new PwdCfgBean();
            pwdCfg.setId(1L);

            IAdminPasswordServices clientRest = RestClientFactory.getClient(IAdminPasswordServices.class);
            RestResponse<BeanList<ChallengeBean>> response = clientRest.findChallenge(pwdCfg, cB,new Paging(1000), Console.getApp().getAuth().getToken(),
                    Console.getApp().getAuth().getClientInfo());
            BeanList<ChallengeBean> res = response.getResponse();
            return res.size();
        } catch (Exception ex) {
            logger.error(ex);

            return -1;
        }

    }

}

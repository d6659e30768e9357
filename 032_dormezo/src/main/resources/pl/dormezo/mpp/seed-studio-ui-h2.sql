-- The rights the studio's screens check, and two roles: ADMINISTRATOR (every right, given to admin) and VIEWER
-- (reading parameters and functions, given to user).
insert into systemright (code, description) values
  ('PAR_R', 'Read parameters'), ('PAR_W', 'Change parameters'),
  ('FUN_R', 'Read functions'), ('FUN_W', 'Change functions'),
  ('STUDIO_MODIFICATION', 'Change anything in the studio'),
  ('SYSTEM_CONFIG_ACCESS', 'Open the settings'),
  ('SYSCONFIG_USERS_W', 'Change users'), ('SYSCONFIG_ROLES_W', 'Change roles and rights'),
  ('CONF_PARAMS_W', 'Change configuration parameters'),
  ('SUPERPACK_IMPORT', 'Import superpacks');

insert into systemrole (code, description) values ('ADMINISTRATOR', 'Everything'), ('VIEWER', 'Reading parameters and functions');

insert into systemroleright (systemrole_id, systemright_id)
  select r.id, s.id from systemrole r, systemright s where r.code = 'ADMINISTRATOR';
insert into systemroleright (systemrole_id, systemright_id)
  select r.id, s.id from systemrole r, systemright s where r.code = 'VIEWER' and s.code in ('PAR_R', 'FUN_R');

insert into systemroleuser (systemrole_id, systemuser_id)
  select r.id, u.id from systemrole r, systemuser u where r.code = 'ADMINISTRATOR' and u.login = 'admin';
insert into systemroleuser (systemrole_id, systemuser_id)
  select r.id, u.id from systemrole r, systemuser u where r.code = 'VIEWER' and u.login = 'user';

update systemuser set firstname = 'Admin', lastname = 'Studio' where login = 'admin';
update systemuser set firstname = 'User', lastname = 'Studio' where login = 'user';

-- A fresh studio: one domain profile and two users (admin/admin works in profile DEMO, user/user).
insert into domainprofile (code, name) values ('DEMO', 'Demo profile');

insert into systemuser (login, password) values ('admin', '{noop}admin');
insert into systemuser (login, password) values ('user', '{noop}user');

insert into systemuserpreference (systemuser_id, name, val) select id, 'DOMAIN_PROFILE', 'DEMO' from systemuser where login = 'admin';

insert into systemuserright (systemuser_id, rightcode) select id, 'PAR_R' from systemuser;
insert into systemuserright (systemuser_id, rightcode) select id, 'FUN_R' from systemuser;
insert into systemuserright (systemuser_id, rightcode) select id, 'PAR_W' from systemuser where login = 'admin';
insert into systemuserright (systemuser_id, rightcode) select id, 'FUN_W' from systemuser where login = 'admin';

-- A sample parameter and function to try the API on: demo.discount gives the discount of the product named by
-- the context path policy.product; demo.greeting greets that product.
insert into parameter (name, label, head, worksessionid, inputlevels, nullable, cacheable) values ('demo.discount', 'Discount by product', 1, 0, 1, 1, 1);
insert into parameterlevel (parameter_id, levelorder, name, type, source) select id, 1, 'product', 'string', 'policy.product' from parameter where name = 'demo.discount';
insert into parameterlevel (parameter_id, levelorder, name, type) select id, 2, 'discount', 'number' from parameter where name = 'demo.discount';
insert into parameterentry (parameter_id, level1, level2) select id, 'A', '0.10' from parameter where name = 'demo.discount';
insert into parameterentry (parameter_id, level1, level2) select id, 'B', '0.20' from parameter where name = 'demo.discount';

insert into functionimpl (type, args, body) values ('groovy', 'ctx', 'return "Hello " + ctx.getString("policy.product")');
insert into function (name, type, implementation_id, head, worksessionid) select 'demo.greeting', 'groovy', max(id), 1, 0 from functionimpl;

-- For simulations: a2.life.auto.dict.fund (the funds dictionary the simulation reads by default) gives the
-- annual rate of return (0.06 = 6%) of fund simulation.fund; demo.charges gives the monthly charges (code, rate of the
-- capital) of product simulation.productCode.
insert into parameter (name, label, head, worksessionid, inputlevels, nullable, cacheable) values ('a2.life.auto.dict.fund', 'Funds', 1, 0, 1, 1, 1);
insert into parameterlevel (parameter_id, levelorder, name, type, source) select id, 1, 'fund', 'string', 'simulation.fund' from parameter where name = 'a2.life.auto.dict.fund';
insert into parameterlevel (parameter_id, levelorder, name, type) select id, 2, 'rate', 'number' from parameter where name = 'a2.life.auto.dict.fund';
insert into parameterentry (parameter_id, level1, level2) select id, 'F1', '0.06' from parameter where name = 'a2.life.auto.dict.fund';
insert into parameterentry (parameter_id, level1, level2) select id, 'F2', '0.03' from parameter where name = 'a2.life.auto.dict.fund';

insert into parameter (name, label, head, worksessionid, inputlevels, nullable, cacheable) values ('demo.charges', 'Charges by product', 1, 0, 1, 1, 1);
insert into parameterlevel (parameter_id, levelorder, name, type, source) select id, 1, 'product', 'string', 'simulation.productCode' from parameter where name = 'demo.charges';
insert into parameterlevel (parameter_id, levelorder, name, type) select id, 2, 'charge', 'string' from parameter where name = 'demo.charges';
insert into parameterlevel (parameter_id, levelorder, name, type) select id, 3, 'rate', 'number' from parameter where name = 'demo.charges';
insert into parameterentry (parameter_id, level1, level2, level3) select id, 'A', 'ADMIN', '0.001' from parameter where name = 'demo.charges';

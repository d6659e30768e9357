-- Test data for the runtime tests: profile DEMO, region R1 (version 1 active, version 2 from 2030),
-- parameters, functions, a domain tree, a work session of user anna and an expired licence.
insert into region (id, code, profile_code) values (1, 'R1', 'DEMO');
insert into regionversion (id, region_id, versionnumber, active) values (1, 1, '1', 1), (2, 1, '2', 0);
insert into regionversionschedule (regionversion_id, validfrom) values (1, '2000-01-01 00:00:00'), (2, '2030-01-01 00:00:00');

-- tariff: age between/ie, region in, channel equal -> premium, label
insert into parameter (id, name, inputlevels) values (1, 'tariff', 3);
insert into parameterlevel (parameter_id, levelorder, name, type, matcher, source) values
  (1, 1, 'age', 'integer', 'between/ie', 'insured.age'), (1, 2, 'region', 'string', 'in', 'region'),
  (1, 3, 'channel', 'string', null, 'channel'), (1, 4, 'premium', 'number', null, null), (1, 5, 'label', 'string', null, null);
insert into parameterentry (parameter_id, level1, level2, level3, level4, level5) values
  (1, '18:30', 'N,S', '*', '100', 'young'), (1, '30:60', 'N', '*', '160', 'adult'), (1, '30:60', 'N', 'WEB', '150', 'adult-web');

-- rate in region R1: 0.01 in version 1, 0.02 in version 2
insert into parameter (id, name, regionversion_id) values (2, 'rate', 1), (3, 'rate', 2);
insert into parameterlevel (parameter_id, levelorder, name, type) values (2, 1, 'rate', 'number'), (3, 1, 'rate', 'number');
insert into parameterentry (parameter_id, level1) values (2, '0.01'), (3, '0.02');

-- simulation: annual fund returns by fund and variant, monthly charges by account
insert into parameter (id, name, inputlevels) values (4, 'sim.fund.rate', 2), (5, 'sim.charges', 1);
insert into parameterlevel (parameter_id, levelorder, name, type, source) values
  (4, 1, 'fund', 'string', 'simulation.fund'), (4, 2, 'variant', 'string', 'simulation.variant'), (4, 3, 'rate', 'number', null),
  (5, 1, 'account', 'string', 'simulation.account'), (5, 2, 'code', 'string', null), (5, 3, 'rate', 'number', null);
insert into parameterentry (parameter_id, level1, level2, level3) values
  (4, 'F1', 'OPTIMISTIC', '0.06'), (4, 'F2', 'OPTIMISTIC', '0.04'), (4, '*', 'PESSIMISTIC', '0.01'),
  (5, 'PREMIUM', 'ADMIN', '0.001'), (5, 'PREMIUM', 'MGMT', '0.002');

-- bonus: input from "$p tariff[label]", outputs from "$p" and "$f" cells
insert into parameter (id, name, inputlevels) values (6, 'bonus', 1);
insert into parameterlevel (parameter_id, levelorder, name, type, source) values
  (6, 1, 'label', 'string', '$p tariff[label]'), (6, 2, 'base', 'number', null), (6, 3, 'doubled', 'number', null);
insert into parameterentry (parameter_id, level1, level2, level3) values
  (6, 'adult-web', '$p tariff[premium]', '$f calc.double(insured.age)'), (6, '*', '0', '0');

insert into functionimpl (id, type, args, body) values
  (1, 'groovy', 'ctx, x', 'return x * 2'),
  (2, 'rhino', 'ctx', 'return hyperon.get(''tariff'', ctx).getNumber() * 2;'),
  (3, 'groovy', 'ctx', 'return ctx.getDecimal(''simulation.capital'') * 0.05');
insert into function (id, name, type, implementation_id) values
  (1, 'calc.double', 'groovy', 1), (2, 'calc.premium2', 'rhino', 2), (3, 'sim.surrender', 'groovy', 3);

-- domain of profile DEMO: products[P1] with covers C1, C2
insert into domaintype (id, code, name, profile_code, roottype) values
  (1, 'ROOT', 'root', 'DEMO', 1), (2, 'PRODUCT', 'product', 'DEMO', 0), (3, 'COVER', 'cover', 'DEMO', 0);
insert into domaintypecollection (id, code, name, type_id, collectiontype_id) values
  (1, 'products', 'products', 1, 2), (2, 'covers', 'covers', 2, 3);
insert into domaintypeattribute (id, type_id, code, name) values
  (1, 2, 'title', 'title'), (2, 3, 'premium', 'premium'), (3, 3, 'doubled', 'doubled');
insert into domainelement (id, code, name, profile_code, parent_id, collection_id) values
  (1, 'P1', 'Product 1', 'DEMO', null, 1), (2, 'C1', 'Cover 1', 'DEMO', 1, 2), (3, 'C2', 'Cover 2', 'DEMO', 1, 2);
insert into domainelementattribute (domainelement_id, typeattribute_id, reftype, refname) values
  (1, 1, 'LITERAL', 'Life Plus'), (2, 2, 'PARAMETER', 'tariff'), (2, 3, 'FUNCTION', 'calc.double'), (3, 2, 'LITERAL', '42');

-- work session of anna: her copies of tariff and calc.double
insert into worksession (id, username, status) values (1, 'anna', 'OPEN');
insert into parameter (id, name, inputlevels, head, worksessionid) values (7, 'tariff', 3, 0, 1);
insert into parameterlevel (parameter_id, levelorder, name, type, matcher, source)
  select 7, levelorder, name, type, matcher, source from parameterlevel where parameter_id = 1;
insert into parameterentry (parameter_id, level1, level2, level3, level4, level5) values (7, '*', '*', '*', '777', 'session');
insert into functionimpl (id, type, args, body) values (4, 'groovy', 'ctx, x', 'return x * 3');
insert into function (id, name, type, implementation_id, head, worksessionid) values (4, 'calc.double', 'groovy', 4, 0, 1);
insert into worksessionelement (worksession_id, elementid, code, type, operation) values
  (1, 7, 'tariff', 'PARAMETER', 'UPDATE'), (1, 4, 'calc.double', 'FUNCTION', 'UPDATE');

insert into license (id, licensenumber, licensee, validfrom, validto, permittedcpucores, signature) values
  (1, 'LIC00001', 'Demo Insurance', '2019-01-01', '2020-12-31', 4, 'AAAA');

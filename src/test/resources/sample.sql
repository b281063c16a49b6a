-- A small sample map database: two maps and an attribute table.
insert into geo_class values ('city', 1, 10, 'shops'), ('city', 2, 20, 'roads'), ('city', 3, 30, 'parks'),
	('rural', 4, 40, 'farms');

insert into geo_feature values
	('city', 10, 100, 1, 5, 0, 'Market', '1 2', null),
	('city', 10, 101, 1, 5, 0, null, '3 4', null),
	('city', 20, 200, 2, 6, 1, 'Main road', '0 0 4 -1 2 3', null),
	('city', 30, 300, 3, 7, 2, 'Park', '0 0 2 0 2 2 0 2', '1 1'),
	('rural', 40, 400, 4, 8, 2, 'Mill park', '5 5 6 5 6 6', '5.5 5.5');

create table feature_attr (feature_id bigint, attr varchar(20), val int);
insert into feature_attr values (100, 'owner', 1), (100, 'size', 2), (200, 'lanes', 4);

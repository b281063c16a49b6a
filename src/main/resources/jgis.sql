-- The tables that the map database must hold.
-- coords: "x1 y1 x2 y2 ..." (one pair for a point); mark_loc: "x y" (polygons).
-- feature_type: 0 point, 1 arc, 2 polygon.
create table geo_class (
	map_name varchar(64) not null,
	class_id int not null primary key,
	layer_id int not null,
	name varchar(128)
);

create table geo_feature (
	map_name varchar(64) not null,
	layer_id int not null,
	feature_id bigint not null,
	class_id int not null,
	symbol_id int not null,
	feature_type int not null,
	name varchar(128),
	coords varchar(4000),
	mark_loc varchar(64)
);

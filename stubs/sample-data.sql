-- Sample data for the viewer stand-in: five links of a small crossing, the lanes of link 100 with
-- one lane access condition and two lane connectivity conditions.
--
--              14
--              |  102 North Road
--  10 --104-- 11 --100-- 12 --101-- 13      (all three: Main Street)
--              |  103 (no name)
--              15

INSERT INTO map_country VALUES ('DEU', 'R');
INSERT INTO map_release VALUES ('2011Q2');

INSERT INTO map_link VALUES
    (100, 'Main Road', 'Main Street', 'DEU'),
    (101, 'Main Road', 'Main Street', 'DEU'),
    (102, 'Local Road', 'North Road', 'DEU'),
    (103, 'Local Road', NULL, 'DEU'),
    (104, 'Main Road', 'Main Street', 'DEU');

INSERT INTO map_link_point (link_id, seq_num, lat, lon) VALUES
    (100, 0, 52.5000, 13.4000), (100, 1, 52.5000, 13.4020),
    (101, 0, 52.5000, 13.4020), (101, 1, 52.5000, 13.4040),
    (102, 0, 52.5000, 13.4020), (102, 1, 52.5008, 13.4024), (102, 2, 52.5015, 13.4020),
    (103, 0, 52.5000, 13.4020), (103, 1, 52.4985, 13.4020),
    (104, 0, 52.5000, 13.3980), (104, 1, 52.5000, 13.4000);

INSERT INTO rdf_link VALUES (100, 12, 0), (101, 13, 0), (102, 14, 0), (103, 15, 0), (104, 11, 0);

INSERT INTO rdf_nav_link VALUES
    (100, 2, 2, 4, 2, 'B', 'N', '1', 'Y'),
    (101, 1, 1, 2, 2, 'B', 'N', 'N', 'N'),
    (102, 1, 0, 1, 1, 'F', 'N', 'N', 'N'),
    (103, 1, 1, 2, 1, 'B', 'N', 'N', 'N'),
    (104, 1, 1, 2, 2, 'B', 'N', 'N', 'N');

INSERT INTO rdf_nav_link_attribute VALUES
    (100, 'N', 'Y'), (101, 'N', 'N'), (102, 'N', 'N'), (103, 'N', 'N'), (104, 'N', 'N');

INSERT INTO rdf_meta VALUES
    ('RDF_LANE', 'LANE_TYPE', '1', 'REGULAR'),
    ('RDF_LANE', 'LANE_TYPE', '2', 'HOV'),
    ('RDF_LANE', 'LANE_TYPE', '4', 'REVERSIBLE'),
    ('RDF_LANE', 'LANE_TYPE', '8', 'EXPRESS');

-- autos, buses, taxis, carpools, pedestrians, trucks, through traffic, deliveries, emergency
INSERT INTO rdf_access VALUES
    (1, 'Y', 'Y', 'Y', 'Y', 'N', 'Y', 'Y', 'Y', 'Y'),
    (2, 'N', 'Y', 'N', 'Y', 'N', 'N', 'N', 'N', 'Y');

-- lane_id, link_id, lane_number, direction, lane_type, access_id, lane divider, center divider,
-- direction category, transition area, forming/ending, speed limits, height, width
INSERT INTO rdf_lane VALUES
    (1001, 100, 1, 'F', 1, 1, 4, 0, 65, 'N', 0, 50, NULL, NULL, 350),
    (1002, 100, 2, 'F', 2, 2, 5, 2, 5, 'N', 0, 50, NULL, NULL, 350),
    (1005, 100, 2, 'F', 2, 1, 5, 2, 5, 'N', 0, 50, NULL, NULL, 350),
    (1003, 100, 3, 'T', 1, 1, 1, 2, 17, 'Y', 2, NULL, 50, NULL, 350),
    (1004, 100, 4, 'T', 64, 1, 3, 0, 16385, 'N', 1, NULL, 50, NULL, 300),
    (2001, 101, 1, 'F', 1, 1, 0, 2, 1, 'N', 0, 50, NULL, NULL, 350),
    (2002, 101, 2, 'T', 1, 1, 0, 2, 1, 'N', 0, NULL, 50, NULL, 350),
    (3001, 102, 1, 'F', 1, 1, 0, 0, 1, 'N', 0, 30, NULL, NULL, 300),
    (4001, 104, 1, 'T', 1, 1, 0, 2, 1, 'N', 0, NULL, 50, NULL, 350),
    (4002, 104, 2, 'F', 1, 1, 0, 2, 1, 'N', 0, 50, NULL, NULL, 350);

-- 500: lane access (type 8); 600 and 601: lane connectivity (type 13)
INSERT INTO rdf_condition VALUES (500, 8), (600, 13), (601, 13);

INSERT INTO rdf_lane_nav_strand VALUES
    (1, 500, 0, 1002, 12),
    (11, 600, 0, 1001, 12), (11, 600, 1, 2001, 12),
    (12, 600, 0, 1002, 12), (12, 600, 1, 3001, 12),
    (21, 601, 0, 1003, 11), (21, 601, 1, 4001, 11);

INSERT INTO rdf_date_time VALUES
    (1, '1', 'N', 'N', '2', '6', 700, 900),
    (2, 'A', 'N', 'N', '20260301', '20261031', 1600, 1900);

INSERT INTO rdf_condition_dt VALUES (500, 1, 1), (500, 2, 2);
INSERT INTO rdf_condition_hov VALUES (500, 2, 'Y', 'Y', 'N', 'N');
INSERT INTO rdf_condition_direction_travel VALUES (500, '090');

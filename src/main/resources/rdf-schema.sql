-- The RDF tables and columns that the plug-in's SQL reads, in their plainest form.

CREATE TABLE rdf_link (
    link_id        INT NOT NULL,
    nonref_node_id INT NOT NULL,
    seq_num        INT NOT NULL DEFAULT 0
);

CREATE TABLE rdf_nav_link (
    link_id            INT PRIMARY KEY,
    from_ref_num_lanes INT,
    to_ref_num_lanes   INT,
    physical_num_lanes INT,
    lane_category      INT,
    travel_direction   CHAR(1),
    multi_digitized    CHAR(1) NOT NULL,
    divider            CHAR(1),
    divider_legal      CHAR(1)
);

CREATE TABLE rdf_nav_link_attribute (
    link_id         INT PRIMARY KEY,
    reversible      CHAR(1),
    transition_area CHAR(1)
);

CREATE TABLE rdf_access (
    access_id          INT PRIMARY KEY,
    automobiles        CHAR(1),
    buses              CHAR(1),
    taxis              CHAR(1),
    carpools           CHAR(1),
    pedestrians        CHAR(1),
    trucks             CHAR(1),
    through_traffic    CHAR(1),
    deliveries         CHAR(1),
    emergency_vehicles CHAR(1)
);

CREATE TABLE rdf_lane (
    lane_id               INT PRIMARY KEY,
    link_id               INT NOT NULL,
    lane_number           INT NOT NULL,
    lane_travel_direction CHAR(1) NOT NULL,
    lane_type             INT,
    access_id             INT,
    lane_divider_marker   INT,
    center_divider_marker INT,
    direction_category    INT,
    transition_area       CHAR(1),
    lane_forming_ending   INT,
    from_speed_limit      INT,
    to_speed_limit        INT,
    height_restriction    INT,
    width                 INT
);

CREATE TABLE rdf_condition (
    condition_id   INT PRIMARY KEY,
    condition_type INT NOT NULL
);

CREATE TABLE rdf_lane_nav_strand (
    lane_nav_strand_id INT NOT NULL,
    condition_id       INT NOT NULL,
    seq_num            INT NOT NULL,
    lane_id            INT NOT NULL,
    node_id            INT
);

CREATE TABLE rdf_date_time (
    dt_id         INT PRIMARY KEY,
    datetime_type CHAR(1),
    from_end      CHAR(1),
    exclude_date  CHAR(1),
    start_date    VARCHAR(8),
    end_date      VARCHAR(8),
    start_time    INT,
    end_time      INT
);

CREATE TABLE rdf_condition_dt (
    condition_id INT NOT NULL,
    seq_num      INT NOT NULL,
    dt_id        INT NOT NULL
);

CREATE TABLE rdf_condition_direction_travel (
    condition_id INT PRIMARY KEY,
    bearing      VARCHAR(3)
);

CREATE TABLE rdf_condition_hov (
    condition_id           INT PRIMARY KEY,
    min_passengers         INT,
    hybrid_car             CHAR(1),
    motorcycle             CHAR(1),
    alternate_fuel_carpool CHAR(1),
    fee_pay_carpool        CHAR(1)
);

CREATE TABLE rdf_condition_access (
    condition_id     INT PRIMARY KEY,
    seasonal_closure CHAR(1)
);

CREATE TABLE rdf_meta (
    table_name       VARCHAR(30) NOT NULL,
    column_name      VARCHAR(30) NOT NULL,
    attribute        VARCHAR(30) NOT NULL,
    attr_description VARCHAR(100)
);

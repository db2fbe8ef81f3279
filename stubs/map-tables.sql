-- Stand-in tables of the map library's stand-in (stubs/com/velvorix/rdf_psf_lite/Map.java):
-- the road links' kind, name and country, their points, each country's driving side and the
-- data's release. A database given to the viewer by its JDBC URL needs these beside rdf-schema.sql.

CREATE TABLE map_link (
    link_id      INT PRIMARY KEY,
    feature_type VARCHAR(40) NOT NULL,
    street_name  VARCHAR(100),
    country_code VARCHAR(3) NOT NULL
);

CREATE TABLE map_link_point (
    link_id INT NOT NULL,
    seq_num INT NOT NULL,
    lat     DOUBLE PRECISION NOT NULL,
    lon     DOUBLE PRECISION NOT NULL,
    z       DOUBLE PRECISION DEFAULT 0 NOT NULL
);

-- driving_side: R for right-side driving, L for left-side driving
CREATE TABLE map_country (
    country_code VARCHAR(3) PRIMARY KEY,
    driving_side CHAR(1) NOT NULL
);

-- one row: the data's release as YYYYQn, such as 2011Q4
CREATE TABLE map_release (
    quarter CHAR(6) NOT NULL
);

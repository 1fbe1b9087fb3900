-- Schema and seed data of the location database (H2 in Oracle mode stands in for Oracle).
-- Loaded once into the in-memory database when it first opens (context.properties, db.init).

-- The locations the locator searches.
CREATE TABLE LOCATIONS (
  UNIQUE_ID       VARCHAR2(40) PRIMARY KEY,
  NAME            VARCHAR2(200),
  STREET1         VARCHAR2(200),
  STREET2         VARCHAR2(200),
  CITY            VARCHAR2(100),
  COUNTY          VARCHAR2(100),
  STATE_PROV      VARCHAR2(50),
  COUNTRY         VARCHAR2(3),
  POSTAL_CODE     VARCHAR2(20),
  PHONE           VARCHAR2(20),
  LATITUDE        NUMBER(9,6) NOT NULL,
  LONGITUDE       NUMBER(9,6) NOT NULL,
  GEOCODE_QUALITY NUMBER(3) DEFAULT 1,
  STAR_DEPOSIT    CHAR(1) DEFAULT '0',
  AVAIL_PART      CHAR(1) DEFAULT '0'
);
CREATE INDEX LOCATIONS_LATLON ON LOCATIONS (LATITUDE, LONGITUDE);
CREATE INDEX LOCATIONS_PLACE ON LOCATIONS (COUNTRY, STATE_PROV, CITY);

INSERT INTO LOCATIONS (UNIQUE_ID, NAME, STREET1, STREET2, CITY, COUNTY, STATE_PROV, COUNTRY, POSTAL_CODE, PHONE, LATITUDE, LONGITUDE, GEOCODE_QUALITY, STAR_DEPOSIT, AVAIL_PART) VALUES
('033224', 'Union Station', '1701 Wynkoop St', NULL, 'Denver', 'Denver', 'CO', 'USA', '80202', '303-555-0101', 39.753000, -105.000100, 1, '1', '1'),
('033225', 'Larimer Square', '1430 Larimer St', NULL, 'Denver', 'Denver', 'CO', 'USA', '80202', '303-555-0102', 39.747800, -104.999600, 1, '0', '1'),
('033226', 'Civic Center', '101 W Colfax Ave', 'Suite 100', 'Denver', 'Denver', 'CO', 'USA', '80202', '303-555-0103', 39.740200, -104.988000, 1, '1', '0'),
('033227', 'Capitol Hill', '1500 E Colfax Ave', NULL, 'Denver', 'Denver', 'CO', 'USA', '80218', '303-555-0104', 39.740100, -104.967900, 1, '1', '1'),
('033228', 'Cherry Creek', '3000 E 1st Ave', NULL, 'Denver', 'Denver', 'CO', 'USA', '80206', '303-555-0105', 39.718200, -104.953100, 1, '0', '0'),
('033229', 'Highlands', '3300 W 32nd Ave', NULL, 'Denver', 'Denver', 'CO', 'USA', '80211', '303-555-0106', 39.762300, -105.033000, 1, '1', '1'),
('033230', 'Aurora', '14200 E Alameda Ave', NULL, 'Aurora', 'Arapahoe', 'CO', 'USA', '80012', '303-555-0107', 39.711100, -104.825100, 1, '0', '1'),
('033231', 'Lakewood', '7200 W Alameda Ave', NULL, 'Lakewood', 'Jefferson', 'CO', 'USA', '80226', '303-555-0108', 39.711200, -105.076000, 1, '1', '1'),
('033232', 'Golden', '1200 Washington Ave', NULL, 'Golden', 'Jefferson', 'CO', 'USA', '80401', '303-555-0109', 39.755500, -105.221100, 1, '1', '0'),
('033233', 'Boulder', '1400 Pearl St', NULL, 'Boulder', 'Boulder', 'CO', 'USA', '80302', '303-555-0110', 40.018000, -105.279000, 1, '0', '0'),
('033234', 'Arvada', '5700 Olde Wadsworth Blvd', NULL, 'Arvada', 'Jefferson', 'CO', 'USA', '80002', '303-555-0111', 39.800100, -105.081000, 1, '1', '1'),
('033235', 'Littleton', '2500 W Main St', NULL, 'Littleton', 'Arapahoe', 'CO', 'USA', '80120', '303-555-0112', 39.613000, -105.017000, 2, '0', '1'),
('ABC1', 'Arvada West', '9800 W 64th Ave', NULL, 'Arvada', 'Jefferson', 'CO', 'USA', '80004', '303-555-0113', 39.800000, -105.100000, 1, '0', '0'),
('044101', 'Kenora Main Street', '100 Main St S', NULL, 'Kenora', 'Kenora', 'ON', 'CAN', 'P9N 1S9', '807-555-0201', 49.766700, -94.487000, 1, '1', '1'),
('044102', 'Keewatin', '800 Ottawa St', NULL, 'Kenora', 'Kenora', 'ON', 'CAN', 'P0X 1C0', '807-555-0202', 49.760000, -94.560000, 1, '0', '1'),
('044103', 'Dryden', '30 King St', NULL, 'Dryden', 'Kenora', 'ON', 'CAN', 'P8N 1B3', '807-555-0203', 49.783600, -92.837600, 1, '1', '0'),
('044104', 'Winnipeg Portage', '300 Portage Ave', NULL, 'Winnipeg', NULL, 'MB', 'CAN', 'R3C 0C4', '204-555-0204', 49.895100, -97.138400, 1, '1', '1'),
('055101', 'Brooklyn Navy Yard', '63 Flushing Ave', NULL, 'Brooklyn', 'Kings', 'NY', 'USA', '11205', '718-555-0301', 40.699900, -73.971900, 1, '1', '1'),
('055102', 'Williamsburg', '250 Bedford Ave', NULL, 'Brooklyn', 'Kings', 'NY', 'USA', '11211', '718-555-0302', 40.716700, -73.958300, 1, '0', '1'),
('055103', 'Midtown', '350 5th Ave', NULL, 'New York', 'New York', 'NY', 'USA', '10001', '212-555-0303', 40.748400, -73.985700, 1, '1', '0'),
('066101', 'Springfield Capitol', '1 Old State Capitol Plz', NULL, 'Springfield', 'Sangamon', 'IL', 'USA', '62701', '217-555-0401', 39.801400, -89.649100, 1, '1', '1'),
('066102', 'Springfield Square', '300 S Campbell Ave', NULL, 'Springfield', 'Greene', 'MO', 'USA', '65806', '417-555-0402', 37.208800, -93.292300, 1, '0', '1');

-- The gazetteer the geocoder reads: states and provinces, cities, postal codes and telephone
-- area codes, each place with its coordinate.
CREATE TABLE GEO_STATE (
  COUNTRY    VARCHAR2(3) NOT NULL,
  STATE_PROV VARCHAR2(10) NOT NULL,
  STATE_NAME VARCHAR2(100) NOT NULL,
  PRIMARY KEY (COUNTRY, STATE_PROV)
);
INSERT INTO GEO_STATE (COUNTRY, STATE_PROV, STATE_NAME) VALUES
('USA', 'CO', 'Colorado'), ('USA', 'NY', 'New York'), ('USA', 'IL', 'Illinois'), ('USA', 'MO', 'Missouri'),
('USA', 'MA', 'Massachusetts'), ('CAN', 'ON', 'Ontario'), ('CAN', 'MB', 'Manitoba');

CREATE TABLE GEO_CITY (
  COUNTRY    VARCHAR2(3) NOT NULL,
  STATE_PROV VARCHAR2(10) NOT NULL,
  CITY       VARCHAR2(100) NOT NULL,
  LATITUDE   NUMBER(9,6) NOT NULL,
  LONGITUDE  NUMBER(9,6) NOT NULL,
  PRIMARY KEY (COUNTRY, STATE_PROV, CITY)
);
INSERT INTO GEO_CITY (COUNTRY, STATE_PROV, CITY, LATITUDE, LONGITUDE) VALUES
('USA', 'CO', 'Denver', 39.739200, -104.990300),
('USA', 'CO', 'Aurora', 39.729400, -104.831900),
('USA', 'CO', 'Lakewood', 39.704700, -105.081400),
('USA', 'CO', 'Golden', 39.755500, -105.221100),
('USA', 'CO', 'Boulder', 40.015000, -105.270500),
('USA', 'CO', 'Arvada', 39.802800, -105.087500),
('USA', 'CO', 'Littleton', 39.613300, -105.016600),
('USA', 'IL', 'Aurora', 41.760600, -88.320100),
('USA', 'NY', 'Brooklyn', 40.678200, -73.944200),
('USA', 'NY', 'New York', 40.712800, -74.006000),
('USA', 'IL', 'Springfield', 39.781700, -89.650100),
('USA', 'MO', 'Springfield', 37.208900, -93.292300),
('USA', 'MA', 'Springfield', 42.101500, -72.589800),
('USA', 'OH', 'Springfield', 39.924200, -83.808800),
('USA', 'OR', 'Springfield', 44.046200, -123.022000),
('USA', 'VT', 'Springfield', 43.298400, -72.482300),
('USA', 'TN', 'Springfield', 36.509200, -86.885000),
('USA', 'VA', 'Springfield', 38.789300, -77.187200),
('USA', 'NJ', 'Springfield', 40.704900, -74.317100),
('USA', 'PA', 'Springfield', 39.930700, -75.320200),
('USA', 'KY', 'Springfield', 37.685300, -85.222200),
('USA', 'MN', 'Springfield', 44.238900, -94.975800),
('CAN', 'ON', 'Kenora', 49.767000, -94.489400),
('CAN', 'ON', 'Dryden', 49.783600, -92.837600),
('CAN', 'MB', 'Winnipeg', 49.895100, -97.138400);

CREATE TABLE GEO_POSTAL (
  COUNTRY     VARCHAR2(3) NOT NULL,
  POSTAL_CODE VARCHAR2(10) NOT NULL,
  STATE_PROV  VARCHAR2(10) NOT NULL,
  CITY        VARCHAR2(100) NOT NULL,
  LATITUDE    NUMBER(9,6) NOT NULL,
  LONGITUDE   NUMBER(9,6) NOT NULL,
  PRIMARY KEY (COUNTRY, POSTAL_CODE)
);
INSERT INTO GEO_POSTAL (COUNTRY, POSTAL_CODE, STATE_PROV, CITY, LATITUDE, LONGITUDE) VALUES
('USA', '80202', 'CO', 'Denver', 39.752800, -104.999000),
('USA', '80218', 'CO', 'Denver', 39.732700, -104.971500),
('USA', '80206', 'CO', 'Denver', 39.728000, -104.952000),
('USA', '80211', 'CO', 'Denver', 39.766100, -105.020600),
('USA', '80012', 'CO', 'Aurora', 39.700000, -104.838000),
('USA', '80226', 'CO', 'Lakewood', 39.712000, -105.066000),
('USA', '80401', 'CO', 'Golden', 39.727000, -105.218000),
('USA', '80403', 'CO', 'Golden', 39.823000, -105.288000),
('USA', '80302', 'CO', 'Boulder', 40.017000, -105.297000),
('USA', '80002', 'CO', 'Arvada', 39.795000, -105.098000),
('USA', '80120', 'CO', 'Littleton', 39.599000, -105.005000),
('USA', '11205', 'NY', 'Brooklyn', 40.694000, -73.966000),
('USA', '11211', 'NY', 'Brooklyn', 40.712000, -73.953000),
('USA', '10001', 'NY', 'New York', 40.750600, -73.997200),
('USA', '62701', 'IL', 'Springfield', 39.800000, -89.650000),
('USA', '65806', 'MO', 'Springfield', 37.206000, -93.298000),
('CAN', 'P9N', 'ON', 'Kenora', 49.767000, -94.489400),
('CAN', 'P8N', 'ON', 'Dryden', 49.783600, -92.837600),
('CAN', 'R3C', 'MB', 'Winnipeg', 49.895100, -97.138400);

CREATE TABLE GEO_AREA_CODE (
  COUNTRY    VARCHAR2(3) NOT NULL,
  AREA_CODE  VARCHAR2(3) NOT NULL,
  STATE_PROV VARCHAR2(10) NOT NULL,
  CITY       VARCHAR2(100) NOT NULL,
  LATITUDE   NUMBER(9,6) NOT NULL,
  LONGITUDE  NUMBER(9,6) NOT NULL,
  PRIMARY KEY (AREA_CODE)
);
INSERT INTO GEO_AREA_CODE (COUNTRY, AREA_CODE, STATE_PROV, CITY, LATITUDE, LONGITUDE) VALUES
('USA', '303', 'CO', 'Denver', 39.739200, -104.990300),
('USA', '720', 'CO', 'Denver', 39.739200, -104.990300),
('USA', '212', 'NY', 'New York', 40.712800, -74.006000),
('USA', '718', 'NY', 'Brooklyn', 40.678200, -73.944200),
('USA', '217', 'IL', 'Springfield', 39.781700, -89.650100),
('USA', '417', 'MO', 'Springfield', 37.208900, -93.292300),
('CAN', '807', 'ON', 'Kenora', 49.767000, -94.489400),
('CAN', '204', 'MB', 'Winnipeg', 49.895100, -97.138400);

-- Page properties of the views, by client, tool, agent class (ACTION), forward and locale, and
-- the replacement variables their values may hold (StrutsAgent.getPageProperties).
CREATE TABLE PAGE_PROPERTY (
  CLIENT  VARCHAR2(50) NOT NULL,
  TOOL    VARCHAR2(50) NOT NULL,
  ACTION  VARCHAR2(200) NOT NULL,
  FORWARD VARCHAR2(100) NOT NULL,
  LOCALE  VARCHAR2(10) NOT NULL,
  NAME    VARCHAR2(100) NOT NULL,
  PROPERTY_VALUE VARCHAR2(2000),
  PRIMARY KEY (CLIENT, TOOL, ACTION, FORWARD, LOCALE, NAME)
);

CREATE TABLE REPLACEMENT_VARIABLE (
  CLIENT   VARCHAR2(50) NOT NULL,
  TOOL     VARCHAR2(50) NOT NULL,
  LOCALE   VARCHAR2(10) NOT NULL,
  VARIABLE VARCHAR2(100) NOT NULL,
  VARIABLE_VALUE VARCHAR2(2000),
  PRIMARY KEY (CLIENT, TOOL, LOCALE, VARIABLE)
);

-- The program's database, its user and the list of feed sites. Load as root: mariadb < schema.sql
CREATE DATABASE IF NOT EXISTS alsaro;
CREATE USER IF NOT EXISTS 'alsaro'@'localhost' IDENTIFIED BY 'alsaro';
GRANT ALL PRIVILEGES ON alsaro.* TO 'alsaro'@'localhost';

CREATE TABLE IF NOT EXISTS alsaro.sites_table (
  id INT AUTO_INCREMENT PRIMARY KEY,
  site_name VARCHAR(255),
  feed_url VARCHAR(2048)
);

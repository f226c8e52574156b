#!/usr/bin/env bash
# Stand-in for the Oracle catalog database: MariaDB run with sql_mode=ORACLE, so that the DAOs' SQL
# runs unchanged. Installs mariadb-server where missing, starts it, creates the database and user named
# in conf/database.properties (and a secondary catalog "<name>_secondary" beside it), loads the schema.
# It can run twice.
set -euo pipefail
cd "$(dirname "$0")/.."
conf=src/main/resources/conf/database.properties
prop() { sed -n "s/^$1=//p" "$conf"; }
db=$(prop DatabaseName) user=$(prop Username) password=$(prop Password) port=$(prop ServerPort)

if ! command -v mysqld_safe >/dev/null; then
	apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi
if ! mariadb -e 'select 1' >/dev/null 2>&1; then
	mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
	nohup mysqld_safe --user=mysql --port="$port" --sql-mode=ORACLE >/dev/null 2>&1 &
	for i in $(seq 60); do mariadb -e 'select 1' >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -e "SET GLOBAL sql_mode='ORACLE'"
for catalog in "$db" "${db}_secondary"; do
	mariadb -e "CREATE DATABASE IF NOT EXISTS $catalog;
		CREATE USER IF NOT EXISTS '$user'@'localhost' IDENTIFIED BY '$password';
		CREATE USER IF NOT EXISTS '$user'@'127.0.0.1' IDENTIFIED BY '$password';
		GRANT ALL ON $catalog.* TO '$user'@'localhost', '$user'@'127.0.0.1';"
	mariadb --init-command="SET sql_mode='ORACLE'" "$catalog" < src/main/resources/sql/catalog.sql
done
echo "catalog database ready: $db on localhost:$port"

#!/usr/bin/env bash
# Installs and starts what ladyBeetle needs, safe to run again: PostgreSQL with the role "myUserName"
# and the database "myDBTry" loaded from schema.sql, and LibreOffice with the data source myDBTry
# registered in a throwaway office profile (.office here, ignored by git).
# "bash setup.sh stop-office" only stops an office running on that profile.
set -euo pipefail
cd "$(dirname "$0")"
PROFILE="$PWD/.office"
SUDO=""; AS_POSTGRES="runuser -u postgres --"
[ "$(id -u)" = 0 ] || { SUDO=sudo; AS_POSTGRES="sudo -u postgres"; }

stop_office() {
	local pid i
	for pid in $(pgrep soffice; pgrep oosplash); do
		tr '\0' '\n' 2>/dev/null < /proc/$pid/environ | grep -qx "XDG_CONFIG_HOME=$PROFILE" || continue
		kill $pid 2>/dev/null || true
		for i in $(seq 50); do kill -0 $pid 2>/dev/null || break; sleep 0.2; done
		kill -9 $pid 2>/dev/null || true
	done
}
if [ "${1:-}" = stop-office ]; then stop_office; exit 0; fi

missing=""
for p in postgresql libreoffice-base libreoffice-sdbc-postgresql ure-java zip; do
	dpkg -s $p >/dev/null 2>&1 || missing="$missing $p"
done
if [ -n "$missing" ]; then
	$SUDO apt-get update
	$SUDO env DEBIAN_FRONTEND=noninteractive apt-get install -y --no-install-recommends $missing
fi

# The office keeps the data source it loaded and holds connections to the database: stop it first.
stop_office

$SUDO service postgresql start
until pg_isready -q -h localhost; do sleep 1; done
$AS_POSTGRES psql -q -v ON_ERROR_STOP=1 <<'SQL'
DROP DATABASE IF EXISTS "myDBTry" WITH (FORCE);
DROP ROLE IF EXISTS "myUserName";
CREATE ROLE "myUserName" LOGIN PASSWORD 'myPassword';
CREATE DATABASE "myDBTry" OWNER "myUserName";
SQL
PGPASSWORD=myPassword psql -q -v ON_ERROR_STOP=1 -h localhost -U myUserName -d myDBTry -f schema.sql

# The data source: an .odb pointing at that database through LibreOffice's PostgreSQL driver.
rm -rf "$PROFILE"
mkdir -p "$PROFILE/odb/META-INF" "$PROFILE/libreoffice/4/user"
cd "$PROFILE/odb"
printf '%s' application/vnd.oasis.opendocument.base > mimetype
cat > content.xml <<'XML'
<?xml version="1.0" encoding="UTF-8"?>
<office:document-content xmlns:office="urn:oasis:names:tc:opendocument:xmlns:office:1.0" xmlns:db="urn:oasis:names:tc:opendocument:xmlns:database:1.0" xmlns:xlink="http://www.w3.org/1999/xlink" office:version="1.2">
 <office:body><office:database><db:data-source>
  <db:connection-data>
   <db:connection-resource xlink:href="sdbc:postgresql:host=localhost port=5432 dbname=myDBTry"/>
   <db:login db:user-name="myUserName" db:is-password-required="false"/>
  </db:connection-data>
  <db:driver-settings/>
 </db:data-source></office:database></office:body>
</office:document-content>
XML
cat > META-INF/manifest.xml <<'XML'
<?xml version="1.0" encoding="UTF-8"?>
<manifest:manifest xmlns:manifest="urn:oasis:names:tc:opendocument:xmlns:manifest:1.0" manifest:version="1.2">
 <manifest:file-entry manifest:full-path="/" manifest:media-type="application/vnd.oasis.opendocument.base"/>
 <manifest:file-entry manifest:full-path="content.xml" manifest:media-type="text/xml"/>
</manifest:manifest>
XML
zip -q -X -0 ../myDBTry.odb mimetype
zip -q -X -r ../myDBTry.odb content.xml META-INF
# Registered under the name myDBTry; the office fills in the rest of the profile at its first start.
cat > "$PROFILE/libreoffice/4/user/registrymodifications.xcu" <<XML
<?xml version="1.0" encoding="UTF-8"?>
<oor:items xmlns:oor="http://openoffice.org/2001/registry" xmlns:xs="http://www.w3.org/2001/XMLSchema" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance">
<item oor:path="/org.openoffice.Office.DataAccess/RegisteredNames"><node oor:name="myDBTry" oor:op="replace"><prop oor:name="Location" oor:op="fuse"><value>file://$PROFILE/myDBTry.odb</value></prop><prop oor:name="Name" oor:op="fuse"><value>myDBTry</value></prop></node></item>
</oor:items>
XML

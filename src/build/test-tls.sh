#!/usr/bin/env bash
# Self-signed TLS material for the https test: server.p12 (key + cert for the https hosts of the app) and
# truststore.p12 (that cert only), made with the JDK's keytool. Usage: test-tls.sh <dir> <keytool>
set -euo pipefail
dir=$1; keytool=$2
[ -f "$dir/truststore.p12" ] && exit 0
mkdir -p "$dir"
"$keytool" -genkeypair -noprompt -alias gate -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=newchat stand-in" -ext "SAN=dns:gate.newchat.example,dns:api.newchat.example,dns:api.school.example,dns:app.example,dns:restapi.amap.com,dns:localhost" \
  -storetype PKCS12 -keystore "$dir/server.p12" -storepass changeit -keypass changeit
"$keytool" -exportcert -rfc -alias gate -keystore "$dir/server.p12" -storepass changeit -file "$dir/gate.pem"
"$keytool" -importcert -noprompt -alias gate -file "$dir/gate.pem" \
  -storetype PKCS12 -keystore "$dir/truststore.p12" -storepass changeit

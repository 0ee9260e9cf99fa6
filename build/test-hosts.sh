#!/usr/bin/env bash
# Points the board site's and the cash-button server's names at this machine for tests and the
# start: a hosts file for the JVM and a trust store holding the stand-ins' self-signed certificate.
# The board site stand-in listens on 127.0.0.1:443, the cash-button server stand-in on 127.0.0.2:443.
set -euo pipefail
printf '127.0.0.1 www.unicommunity.example www.app-board.example\n127.0.0.2 api.cashbutton.example\n' > target/test-hosts
if [ ! -f target/stub-server.p12 ]; then
  keytool -genkeypair -alias stub-server -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=www.unicommunity.example" \
    -ext "SAN=dns:www.unicommunity.example,dns:www.app-board.example,dns:api.cashbutton.example" \
    -storetype PKCS12 -keystore target/stub-server.p12 -storepass changeit -keypass changeit
fi

#!/bin/sh
# Stand-in for the app's API server: makes its TLS key and the app's bundled certificate and client keystore.
#   stubs/server/resources/server.p12   server key pair (PKCS12, password changeit), CN=api.service.example
#   src/main/res/raw/server_cert_test   that certificate as PEM (the app's trusted server certificate)
#   src/main/res/raw/root_official      BKS client keystore, store and key password KEYSTORE_PASSWORD
#   stubs/server/resources/app-release.p12  the app's release signing key (PKCS12, password changeit,
#                                       alias release): signs the packages the server serves
# Run from the project root: sh stubs/server/make-keys.sh
set -e
cd "$(dirname "$0")/../.."

SERVER_P12=stubs/server/resources/server.p12
SERVER_PASS=changeit
CERT=src/main/res/raw/server_cert_test
CLIENT_BKS=src/main/res/raw/root_official
CLIENT_PASS=KEYSTORE_PASSWORD
RELEASE_P12=stubs/server/resources/app-release.p12

BCPROV=$(ls "$HOME"/.m2/repository/org/bouncycastle/bcprov-jdk18on/*/bcprov-jdk18on-*.jar | sort -V | tail -n 1)
if [ -z "$BCPROV" ]; then
    (cd /tmp && mvn -q dependency:get -Dartifact=org.bouncycastle:bcprov-jdk18on:1.78.1)
    BCPROV=$(ls "$HOME"/.m2/repository/org/bouncycastle/bcprov-jdk18on/*/bcprov-jdk18on-*.jar | sort -V | tail -n 1)
fi

mkdir -p stubs/server/resources src/main/res/raw
rm -f "$SERVER_P12" "$CERT" "$CLIENT_BKS" "$RELEASE_P12"

keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -sigalg SHA256withRSA \
    -dname "CN=api.service.example" -ext SAN=dns:api.service.example,ip:127.0.0.1 \
    -validity 36500 -storetype PKCS12 -keystore "$SERVER_P12" \
    -storepass "$SERVER_PASS" -keypass "$SERVER_PASS"

keytool -exportcert -rfc -alias server -keystore "$SERVER_P12" -storetype PKCS12 \
    -storepass "$SERVER_PASS" -file "$CERT"

keytool -genkeypair -alias client -keyalg RSA -keysize 2048 -sigalg SHA256withRSA \
    -dname "CN=smartgas-app-client" -validity 36500 \
    -storetype BKS -providerpath "$BCPROV" -provider org.bouncycastle.jce.provider.BouncyCastleProvider \
    -keystore "$CLIENT_BKS" -storepass "$CLIENT_PASS" -keypass "$CLIENT_PASS"

keytool -genkeypair -alias release -keyalg RSA -keysize 2048 -sigalg SHA256withRSA \
    -dname "CN=smartgas-release" -validity 36500 -storetype PKCS12 -keystore "$RELEASE_P12" \
    -storepass "$SERVER_PASS" -keypass "$SERVER_PASS"

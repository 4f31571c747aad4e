// Stand-in for the Android device's package parser: collects a package archive's signing certificates.
package com.jalvarel.smartgasmiyun;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.io.InputStream;
import java.security.CodeSigner;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Robolectric parses a package archive with Android's own parser, but that parser reads a v1 (JAR)
 * signature through native zip code that does not run here, so every archive asked for with
 * GET_SIGNATURES fails to parse. This does what the device does: the manifest still comes from
 * Android's parser, and the certificates from the verified JAR signature (the JDK checks every
 * entry's digest and the signer's signature). An archive that is unsigned, partly signed or altered
 * fails to parse, as on a device. Registered for every test in robolectric.properties.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowPhonePackageManager extends ShadowApplicationPackageManager {

    @Implementation
    @Override
    protected PackageInfo getPackageArchiveInfo(String archiveFilePath, int flags) {
        PackageInfo info = super.getPackageArchiveInfo(archiveFilePath, flags & ~PackageManager.GET_SIGNATURES);
        if (info == null || (flags & PackageManager.GET_SIGNATURES) == 0) {
            return info;
        }
        Signature[] signers = readSigners(archiveFilePath);
        if (signers == null) {
            return null;
        }
        info.signatures = signers;
        return info;
    }

    /** The signers' certificates, or null when any entry is unsigned, signed differently or altered. */
    private static Signature[] readSigners(String path) {
        CodeSigner[] signers = null;
        byte[] buffer = new byte[8192];
        try (JarFile jar = new JarFile(path, true)) {
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                try (InputStream in = jar.getInputStream(entry)) {
                    while (in.read(buffer) != -1) {
                        // reading to the end verifies the entry's digest
                    }
                }
                CodeSigner[] entrySigners = entry.getCodeSigners();
                if (entrySigners == null || (signers != null && !Arrays.equals(signers, entrySigners))) {
                    return null;
                }
                signers = entrySigners;
            }
            if (signers == null) {
                return null;
            }
            Signature[] out = new Signature[signers.length];
            for (int i = 0; i < signers.length; i++) {
                out[i] = new Signature(signers[i].getSignerCertPath().getCertificates().get(0).getEncoded());
            }
            return out;
        } catch (Exception e) {
            // SecurityException for an altered entry, IOException for a broken archive
            return null;
        }
    }
}

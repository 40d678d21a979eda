/*
 * Stores purchase bundles as checksummed files under one directory, and on construction rescans
 * that directory to find files left from earlier runs. Each file holds JSON, then the separator
 * RenroRia, then an md5 of the scrambled JSON; files whose checksum does not match are logged and
 * skipped. Files named amznpeak- are parsed into RetryFile entries keyed by order id, files named
 * amznbundle_ are kept only as paths, and other names are ignored. getSkuSet merges skus from both
 * kinds, reading bundle skus back out of the file names that writeBundleFile builds.
 */
package net.renroria.mobile.android.inappbilling.amazon;

import android.os.Build;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.renroria.mobile.android.common.util.Utils;
import net.renroria.mobile.android.file.FileHandle;
import net.renroria.mobile.android.file.Files;
import net.renroria.mobile.android.inappbilling.verify.PurchaseBundle;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.protocol.ProtocolUtil;

import org.json.JSONObject;

/**
 * Manages receipt files.
 */
public class ReceiptFiles implements IReceiptFiles {
    /**
     * Validated amznpeak- files keyed by PB_ORDER_ID; a later file with the same order id replaces
     * the earlier entry.
     */
    private final Map<String, RetryFile> retryFiles;
    /**
     * Directory for all receipt files, used as the prefix of every built path.
     */
    private final String path;
    /**
     * Paths of validated bundle files found by the scan, plus those written since; writeBundleFile
     * appends without re-sorting.
     */
    private final List<String> retryBundleFileList = new ArrayList<>();
    private final Logger logger;
    private final Files fileModule;
    private SessionLogger sessionLogger;

    /**
     * @param path           - Path where receipts are stored.
     * @param fileModule     - File module.
     */
    public ReceiptFiles(String path, Logger logger, Files fileModule, SessionLogger sessionLogger) {
        this.retryFiles = new HashMap<>();
        this.path = path;
        this.logger = logger;
        this.fileModule = fileModule;
        this.sessionLogger = sessionLogger;
        this.logger.d("ReceiptFiles initialized. path = " + path);
        // The directory is scanned here, so a new instance reflects whatever files exist at
        // construction.
        cacheRetryFiles();
    }

    /**
     * Add bundle information to bundle file
     *
     * @param bundle Verification bundle for the purchased sku
     */
    public String writeBundleFile(PurchaseBundle bundle) {
        String filename = null;
        try {
            // Requires PB_SKU in the bundle data, because the sku becomes part of the file name.
            filename = getBundleFileName(bundle.getBundleData("PB_SKU"));
            FileHandle bundleFile = fileModule.external(filename);
            String encodedContent = bundle.toJson();
            // The checksum covers the scrambled JSON; processRetryFile and processRetryBundleFile
            // repeat the same computation, so these files pass validation when read back.
            String checksum = ProtocolUtil.md5(ProtocolUtil.stringScrambler(encodedContent));
            // The layout is JSON, then the RenroRia separator, then the checksum; readers split on
            // that separator and take parts 0 and 1.
            StringBuilder bundleContentBuillder = new StringBuilder(encodedContent).append("RenroRia").append(checksum);
            bundleFile.writeString(bundleContentBuillder.toString(), false);
            // The new file is recorded immediately so that getSkuSet reports its sku without a
            // rescan.
            retryBundleFileList.add(filename);
            logger.d("Purchase bundle saved to bundle file. Name :" + filename + " Contents : " + bundle.toJson());
        } catch (Exception e) {
            logException("Failed to write bundle to bundle file for " + bundle.toString(), e);
            // Any failure, such as a missing sku or a write error, yields null, which AmazonIab
            // treats as a reason not to start the purchase.
            filename = null;
        }
        return filename;
    }

    String getBundleFileName(String sku) {
        // The millisecond suffix keeps names distinct when one sku is bought repeatedly; for
        // example, path pkg, sku coins_100 and time 12345 give pkg/amznbundle_coins_100_12345.
        String timestampPostfix = String.valueOf(System.currentTimeMillis());
        return new StringBuilder(path).append("/").append("amznbundle_" + sku + "_" + timestampPostfix).toString();
    }

    protected void cacheRetryFiles() {
        try {
            // Both caches are emptied first so that a repeated scan does not add duplicates.
            retryFiles.clear();
            retryBundleFileList.clear();
            FileHandle[] fileHList = fileModule.external(path).list();
            for (FileHandle argHandle : fileHList) {
                String name = argHandle.name();
                // Only these two prefixes are read; any other file in the directory is left alone.
                if (name.startsWith("amznpeak-")) {
                    processRetryFile(argHandle);
                } else if (name.startsWith("amznbundle_")) {
                    processRetryBundleFile(argHandle);
                }
            }
            // List.sort exists only from API 24, so older devices use Collections.sort with the
            // same comparator.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                retryBundleFileList.sort(getBundleFileListComparator());
            } else {
                Collections.sort(retryBundleFileList, getBundleFileListComparator());
            }
            logger.d("Number of purchase bundle files : " + retryBundleFileList.size());
            logger.d("Name of purchase bundle files : " + retryBundleFileList.toString());
            logger.d("Number of purchase retry files : " + retryFiles.size());
        } catch (Exception e) {
            // Per-file errors are caught inside the process methods, so this catch handles listing
            // or sorting failures; the caches then keep whatever was read so far.
            logException("cacheRetryFiles failed with exception:", e);
        }
    }

    /**
     * Plain lexicographic order; all paths share the same prefix, so files sort by sku and then by
     * timestamp text, which is chronological while the timestamps have the same number of digits.
     */
    private Comparator<String> getBundleFileListComparator() {
        return new Comparator<String>() {
            @Override
            public int compare(String f1, String f2) {
                return f1.compareTo(f2);
            }
        };
    }

    private void processRetryFile(FileHandle argHandle) {
        try {
            logger.d("processRetryFile : " + argHandle.name());

            String contentWithChecksumStr = argHandle.readString();
            // With no separator the array has one element, reading index 1 throws, and the catch
            // below logs it.
            String[] contentWithChecksum = contentWithChecksumStr.split("RenroRia");
            String encodedContent = contentWithChecksum[0];
            String checksum = contentWithChecksum[1];

            String computedChecksum = ProtocolUtil.md5(ProtocolUtil.stringScrambler(encodedContent));
            // Only files with a matching checksum are parsed; on a mismatch the whole file content
            // goes to the log.
            if (checksum.equals(computedChecksum)) {
                JSONObject contentJSON = new JSONObject(encodedContent);
                // PB_ORDER_ID and PB_SKU must both be present; otherwise getString throws and the
                // file is skipped.
                String receiptId = contentJSON.getString("PB_ORDER_ID");
                String filepath = getPath(argHandle);

                String sku = contentJSON.getString("PB_SKU");
                retryFiles.put(receiptId, new RetryFile(filepath, encodedContent, sku));
                logger.d("Retry file cached. contents : " + encodedContent);
            } else {
                logWarning("Checksum error. " + contentWithChecksumStr);
            }
        } catch (Exception e) {
            logException("Failed to process retry file.", e);
        }
    }

    /**
     * Validates like processRetryFile but keeps just the path; the JSON is not parsed, so the sku
     * later comes from the file name.
     */
    private void processRetryBundleFile(FileHandle argHandle) {
        try {
            String filepath = getPath(argHandle);
            logger.d("processRetryBundleFile : " + filepath);

            String contentWithChecksumStr = argHandle.readString();
            String[] contentWithChecksum = contentWithChecksumStr.split("RenroRia");
            String encodedContent = contentWithChecksum[0];
            String checksum = contentWithChecksum[1];

            String computedChecksum = ProtocolUtil.md5(ProtocolUtil.stringScrambler(encodedContent));
            if (checksum.equals(computedChecksum)) {
                retryBundleFileList.add(filepath);
                logger.d("Retry bundle file cached. contents : " + encodedContent);
            } else {
                logWarning("Checksum error. " + contentWithChecksumStr);
            }
        } catch (Exception e) {
            logException("Failed to process retry bundle file.", e);
        }
    }

    /**
     * Searches for all valid Amazon receipts saved to file.
     *
     * @return Set of SKUs for Amazon receipts saved to file.
     */
    public Set<String> getSkuSet() {
        Set<String> skuSet;
        if (retryFiles == null) {
            skuSet = Collections.emptySet();
        } else {
            Collection<RetryFile> retryFileCollection = retryFiles.values();
            skuSet = new HashSet<>();
            for (RetryFile retryFile : retryFileCollection) {
                skuSet.add(retryFile.getSku());
            }
            // Bundle skus go into the same set, so a sku present in both kinds of file appears
            // once.
            addSkusFromBundleFileList(retryBundleFileList, skuSet);
        }

        return skuSet;
    }

    /**
     * Recovers each sku from a name of the form amznbundle_<sku>_<timestamp>; names without the
     * prefix are skipped.
     */
    public void addSkusFromBundleFileList(List<String> bundleFileNames, Set<String> skuSet) {
        for (String bundleFileName : bundleFileNames) {
            int indexOfBundlePref = bundleFileName.indexOf("amznbundle_");
            if (indexOfBundlePref >= 0) {
                int startIndex = indexOfBundlePref + "amznbundle_".length();
                // Removes everything up to the prefix and also the final character; only the
                // timestamp loses a digit, and the timestamp is discarded next anyway.
                String justSkuAndTimestamp = bundleFileName.substring(startIndex, bundleFileName.length() - 1);
                String[] splitted = justSkuAndTimestamp.split("_");
                // The last part is the timestamp; the parts before it form the sku.
                StringBuilder skuBuilder = new StringBuilder();
                // For pkg/amznbundle_coins_100_12345 the substring is coins_100_1234; splitting
                // gives coins, 100 and 1234, and rejoining all but the last part gives coins_100,
                // keeping the underscores inside the sku.
                for (int i = 0; i < splitted.length - 1; i++) {
                    skuBuilder.append(splitted[i]);
                    if (i < splitted.length - 2) {
                        skuBuilder.append("_");
                    }
                }
                skuSet.add(skuBuilder.toString());
            }
        }
    }

    private void logException(String message, Throwable t) {
        // The stack trace is appended only when a throwable is given.
        StringBuilder logMessage = new StringBuilder(message).append(" ").append(t != null ? Utils.getStackTrace(t) : "");
        logger.e(logMessage.toString());
        sessionLogger.appendPurchaseLog(logMessage.toString());
    }

    private void logWarning(String message) {
        // Checksum warnings are logged at error level and also to the session purchase log.
        logger.e(message);
        sessionLogger.appendPurchaseLog(message);
    }

    /**
     * Builds path/name, the same form getBundleFileName produces, so scanned and newly written
     * bundle paths match.
     */
    private String getPath(FileHandle argHandle) {
        StringBuilder sb = new StringBuilder(path);
        sb.append("/").append(argHandle.name());
        return sb.toString();
    }

    /**
     * Cached data from one validated amznpeak- file: its path, its JSON text and its sku.
     */
    protected static class RetryFile {
        private String name;
        private String contents;
        private String sku;

        RetryFile(String name, String contents, String sku) {
            this.name = name;
            this.contents = contents;
            this.sku = sku;
        }

        public String getSku() {
            return sku;
        }

        @Override
        public String toString() {
            // Includes the name and contents but not the sku.
            return "RetryFile{" +
                    "name='" + name + '\'' +
                    ", contents='" + contents + '\'' +
                    '}';
        }
    }
}

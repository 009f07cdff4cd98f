/*
 * Computes a SHA-1 over a zip file's central directory rather than over the whole file.
 * findEndOfCentralDirectory scans backward for the end record and reads the directory's size and
 * offset. computeSha1 then hashes exactly that byte range, and toHex renders the digest as
 * upper-case hex. computeSha1Hex chains these steps and returns an empty string when any of them
 * fails.
 */
package com.galtenor.lbsdk.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.zip.ZipException;

public class ZipDigestUtil {

    protected static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();


    /**
     * Holds the central directory's byte size and starting file offset, both read as unsigned
     * 32-bit values from the end record.
     */
    static class CentralDirectory {
        long size;
        long offset;
    }

    static CentralDirectory findEndOfCentralDirectory(RandomAccessFile raf) throws IOException {
        // 22 bytes is the length of an end record with no trailing comment, so this is the latest
        // position where the record can start.
        final long endHeaderLength = 22L;

        long offset = raf.length() - endHeaderLength;
        if (offset < 0) {
            throw new ZipException("File too short to be a zip file: " + raf.length());
        }

        // A zip comment of up to 65535 bytes may follow the record, so the backward search covers
        // at most 64 KiB before the latest start.
        long stopOffset = offset - 65536L;
        if (stopOffset < 0) {
            stopOffset = 0;
        }
        // readInt reads big-endian, so the little-endian zip signature is byte-reversed before
        // comparing.
        final int endHeaderMagic = Integer.reverseBytes(0x06054b50);

        do {
            raf.seek(offset);
            int header = raf.readInt();
            if (header == endHeaderMagic) {
                // skip 2 bytes: disk number
                raf.skipBytes(2);

                // skip 2 bytes: disk number with central directory
                raf.skipBytes(2);

                // skip 2 bytes: central directory entries on disk
                raf.skipBytes(2);

                // skip 2 bytes: number of entries in central directory
                raf.skipBytes(2);

                CentralDirectory dir = new CentralDirectory();

                // size of central directory in bytes
                dir.size = 0xffffffffL & Integer.reverseBytes(raf.readInt());

                // read 4 bytes: offset of first entry in central directory
                dir.offset = 0xffffffffL & Integer.reverseBytes(raf.readInt());

                return dir;
            }
            // The scan moves back one byte at a time, so the match nearest the end of the file
            // wins.
            offset--;
        } while (offset >= stopOffset);

        throw new ZipException("End Of Central Directory signature not found");
    }
    public static String computeSha1Hex(File file) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            return toHex(computeSha1(raf, findEndOfCentralDirectory(raf)));
        } catch (Exception ex) {
        } finally {
            raf.close();
        }
        return "";
    }

    public static String toHex(byte[] data) {
        if (data == null) {
            return "";
        }
        // Each byte becomes two characters; for example, 0x3C maps to HEX_DIGITS[3] and
        // HEX_DIGITS[12], giving "3C".
        char[] hexChars = new char[data.length * 2];
        for (int j = 0; j < data.length; j++) {
            int v = data[j] & 0xFF;
            hexChars[j * 2] = HEX_DIGITS[v >>> 4];
            hexChars[j * 2 + 1] = HEX_DIGITS[v & 0x0F];
        }
        return new String(hexChars);
    }


    static byte[] computeSha1(RandomAccessFile r, CentralDirectory centralDirectory)
            throws IOException {
        long lengthToHash;
        MessageDigest digest;
        final int bufferSize = (16 * 1024);
        final byte[] buffer = new byte[bufferSize];

        try {
            digest = MessageDigest.getInstance("SHA-1");
        } catch (Exception ex) {
           // Returning null here makes computeSha1Hex produce "" through toHex.
           return null;
        }

        lengthToHash = centralDirectory.size;

        r.seek(centralDirectory.offset);

        // determine the data to read in the first block
        int bytesRead = r.read(buffer, 0, (int) Math.min(bufferSize, lengthToHash));

        while (bytesRead != -1) {
            digest.update(buffer, 0, bytesRead);
            lengthToHash -= bytesRead;
            // Stops at exactly the recorded size. A zero size reads 0 bytes and exits here with
            // the digest of no data. Reaching end of file earlier ends the loop through -1, and
            // only what was read is hashed.
            if (lengthToHash == 0) {
                break;
            }

            // determine the data to read in the next block
            bytesRead = r.read(buffer, 0, (int) Math.min(bufferSize, lengthToHash));
        }

        return digest.digest();
    }
}

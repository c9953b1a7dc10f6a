/*
 * Keeps strings encrypted on disk in the app's files directory, one file per name, with an AES key
 * derived from a password the caller supplies. The constructor loads or creates a random salt and
 * loads or measures a PBKDF2 iteration count, saving both to files. It sets available only when
 * every step succeeds, and read and write refuse to work otherwise. Each write stores a fresh IV
 * in "<name>.iv" next to the ciphertext in "<name>". read needs that pair plus the same password,
 * salt and iteration count. As a Guice singleton, one salt and one iteration count serve every
 * name.
 */
package unnamed;

import android.app.Application;
import android.util.Log;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

@Singleton
public class SecureStorage implements SecureStorageApi {
    /**
     * The 128-byte salt file is shared by every stored name, so replacing it makes all existing
     * files unreadable.
     */
    private String saltFileName = "SALT_FILE";
    ConfigStore config;
    Application application;
    /**
     * Stays false unless the constructor runs to its end. While it is false, read and write throw
     * GeneralSecurityException.
     */
    private boolean available;
    private byte[] salt;
    /**
     * Holds the iteration count used for every key derivation. It is saved as JSON in
     * secure_storage.conf.
     */
    private StorageMetadata metadata;

    @Inject
    public SecureStorage(Application application, ConfigStore configStore) {
        this.config = configStore;
        this.application = application;
        this.salt = this.readSalt();
        // A salt file that cannot be opened, as on a first run, leads to a new random salt. If
        // that salt cannot be saved either, the constructor returns and storage stays unavailable.
        if(this.salt == null) {
            this.salt = this.createSalt();
        }
        if(this.salt == null) {
            return;
        }

        String userDeviceFolder = this.application.getFilesDir() + File.separator;
        String metadataFile = userDeviceFolder + "secure_storage.conf";

        try {
            // A read failure returns with storage unavailable. A missing file leaves metadata
            // null, so the defaults are created below.
            if(FileUtils.fileExists(metadataFile)) {
                String jsonIn = FileUtils.readFile(metadataFile);
                Gson jsonMapper = new Gson();
                this.metadata = jsonMapper.fromJson(jsonIn, StorageMetadata.class);
            }
        } catch (IOException e) {
            return;
        }

        if(this.metadata == null) {
            this.metadata = new StorageMetadata(this, (byte)0);
        }

        // An iteration count of zero or less, as in new metadata, triggers one calibration whose
        // result is written back, so later starts reuse it. calibrate reads this.salt, so the salt
        // must already be loaded. Any failure here returns with storage unavailable.
        if(this.metadata.iterations <= 0) {
            try {
                this.metadata.iterations = this.calibrate();
                Gson jsonMapper = new Gson();
                StorageMetadata metadata = this.metadata;
                String jsonOut = jsonMapper.toJson(metadata);
                FileUtils.writeFile(this.application.getFilesDir() + File.separator + "secure_storage.conf", jsonOut);
            } catch (InvalidKeySpecException e) {
                String deviceUuid = this.config.getDomain();
                String logEntry = "Failed while calibrating secure storage: " + Log.getStackTraceString(e);
                return;
            } catch (NoSuchAlgorithmException e) {
                String deviceUuid = this.config.getDomain();
                String logEntry = "Failed while calibrating secure storage: " + Log.getStackTraceString(e);
                return;
            } catch (IOException e) {
                String deviceUuid = this.config.getDomain();
                return;
            }
        }

        this.available = true;
    }

    private byte[] createSalt() {
        SecureRandom secureRandom = new SecureRandom();
        // The salt size matches the 128 bytes that readSalt reads back.
        byte[] newSalt = new byte[128];
        secureRandom.nextBytes(newSalt);

        FileOutputStream fos = null;
        try {
            // Mode 0 is Context.MODE_PRIVATE. A failed write returns null, which stops the
            // constructor.
            fos = this.application.openFileOutput(this.saltFileName, 0);
            fos.write(newSalt);
        } catch (IOException e) {
            newSalt = null;
        } finally {
            if(fos != null) {
                try {
                    fos.close();
                } catch (IOException i) {
                    i.printStackTrace();
                }
            }
        }

        return newSalt;
    }

    private byte[] readSalt() {
        byte[] newSalt = new byte[128];

        FileInputStream fileIn = null;
        try {
            fileIn=this.application.openFileInput(this.saltFileName);
            BufferedInputStream bufferIn = new BufferedInputStream(fileIn);
            // A missing file throws before this read, so the method returns null and the
            // constructor moves on to createSalt.
            bufferIn.read(newSalt, 0, 128);
            bufferIn.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if(fileIn != null) {
                try {
                    fileIn.close();
                } catch (IOException i) {
                    i.printStackTrace();
                }
            }
        }

        return newSalt;
    }

    private int calibrate() throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Derivations with 1 and 11 iterations separate the fixed setup cost from the cost per iteration.
        List<Long> singleIterationNanos = new ArrayList<>();
        List<Long> elevenIterationNanos = new ArrayList<>();
        long initNanos = 0L;
        long iterationNanos = 0L;
        // Samples build up across rounds, so a round whose timings give a non-positive cost is
        // retried with 20, then 30 samples per median. Example: medians of 2,000,000 ns for one
        // iteration and 4,000,000 ns for eleven give iterationNanos (4,000,000 - 2,000,000) / 10 =
        // 200,000 and initNanos 1,800,000.
        while(iterationNanos <= 0L || initNanos <= 0L) {
            for(int i = 0; i < 10; i++) {
                singleIterationNanos.add(Long.valueOf(this.measureDerivationNanos(1)));
            }
            for(int i = 0; i < 10; i++) {
                elevenIterationNanos.add(Long.valueOf(this.measureDerivationNanos(11)));
            }
            long singleMedian = medianNanos(singleIterationNanos);
            iterationNanos = (medianNanos(elevenIterationNanos) - singleMedian) / 10L;
            initNanos = singleMedian - iterationNanos;
            String deviceUuid = this.config.getDomain();
            String logEntry = "Init nanos: " + initNanos + ", iteration nanos: " + iterationNanos;
        }

        // As many iterations as fit into 1.5 seconds, but never fewer than the configured minimum.
        long calibratedIterations = (1500000000L - initNanos) / iterationNanos;
        String deviceUuid = this.config.getDomain();
        int iterations = this.application.getResources().getInteger(2131689478);
        // With the example timings, (1,500,000,000 - 1,800,000) / 200,000 = 7491 iterations. A
        // count below the minimum from the integer resource, including a negative count when setup
        // alone takes more than 1.5 seconds, gives way to that minimum. A count above
        // Integer.MAX_VALUE is clamped.
        if(calibratedIterations >= iterations) {
            if(calibratedIterations > 2147483647L) {
                iterations = Integer.MAX_VALUE;
            } else {
                iterations = (int)calibratedIterations;
            }
        }
        return iterations;
    }

    private long measureDerivationNanos(int iterCount) throws NoSuchAlgorithmException, InvalidKeySpecException {
        long startTime = System.nanoTime();
        // Times one complete derivation, including the factory lookup, using a fixed password and
        // the real salt. The password matters here only for the timing.
        PBEKeySpec pbeKeySpec = new PBEKeySpec("password".toCharArray(), this.salt, iterCount, 256);
        SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(pbeKeySpec).getEncoded();
        long endTime = System.nanoTime();
        return endTime - startTime;
    }

    private static long medianNanos(List<Long> values) {
        int valueCount = values.size();
        if(valueCount == 0) {
            throw new IllegalArgumentException();
        } else {
            // Sorts the list in place, which calibrate allows because it only adds samples. An odd
            // size gives the middle value, and an even size averages the two middle values with
            // integer division, so [3, 5, 8, 10] gives (5 + 8) / 2 = 6. An empty list throws
            // IllegalArgumentException.
            Collections.sort(values);
            if(valueCount % 2 == 1) {
                return values.get(valueCount / 2).longValue();
            } else {
                long lowerMedian = values.get(valueCount / 2 - 1).longValue();
                long higherMedian = values.get(valueCount / 2).longValue();
                return (lowerMedian + higherMedian) / 2L;
            }
        }
    }

    private static Cipher createCipher(String password, int mode, int iterCount, byte[] ivBytes, byte[] salt) throws InvalidAlgorithmParameterException,
                                                                  InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        // PBKDF2 with HMAC-SHA1 turns the password, salt and iteration count into 256 bits that
        // become the AES key; the calibrated count aims this step at about 1.5 seconds. Mode 1
        // encrypts and mode 2 decrypts, and ivBytes must be one 16-byte AES block.
        PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(), salt, iterCount, 256);
        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        byte[] keyBytes = secretKeyFactory.generateSecret(pbeKeySpec).getEncoded();
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);
        cipher.init(mode, secretKeySpec, ivParameterSpec);
        return cipher;
    }

    /**
     * The device argument is used as the password for key derivation and must match the one given
     * to write for this username.
     */
    public final String read(String device, String username) throws IOException, GeneralSecurityException {
        if(!this.isAvailable()) {
            throw new GeneralSecurityException("Secure storage is not available.");
        } else {
            StringBuffer result = new StringBuffer("");
            CipherInputStream cipherIn = null;
            BufferedReader reader = null;

            String line;
            try {
                if(!this.isAvailable()) {
                    throw new GeneralSecurityException("Secure storage is not available.");
                } else if(!this.isAvailable()) {
                    throw new GeneralSecurityException("Secure storage is not available.");
                } else {
                    String ivFile = this.application.getFilesDir() + File.separator + username + ".iv";
                    // A missing IV file throws IOException before any decryption starts. The IV is
                    // read from the JSON that write saved.
                    if(!FileUtils.fileExists(ivFile)) {
                        throw new IOException("Metadata file not found.");
                    } else {
                        String ivJson = FileUtils.readFile(ivFile);
                        Gson jsonMapper = new Gson();
                        IvHolder ivHolder = jsonMapper.fromJson(ivJson, IvHolder.class);
                        byte[] initializationVector = ivHolder.iv;
                        int iterCount = this.metadata.iterations;
                        Cipher cipher = createCipher(device, 2, iterCount, initializationVector, this.salt);
                        if(!this.isAvailable()) {
                            throw new GeneralSecurityException("Secure storage is not available.");
                        } else {
                            String filePath = this.application.getFilesDir() + File.separator + username;
                            InputStream fileIn = FileUtils.openInputStream(filePath);
                            cipherIn = new CipherInputStream(fileIn, cipher);
                            reader = new BufferedReader(new InputStreamReader(cipherIn));
                            // Lines are rejoined with "\n" only between them, so "a\r\nb\n" comes
                            // back as "a\nb": line endings become "\n" and a trailing one is
                            // dropped.
                            String line2 = line = reader.readLine();

                            while(line2 != null) {
                                result.append(line);
                                line = reader.readLine();
                                line2 = line;
                                if(line2 != null) {
                                    result.append('\n');
                                }
                            }

                            String contents = result.toString();
                            return contents;
                        }
                    }
                }
            } finally {
                if(cipherIn != null) {
                    cipherIn.close();
                }
                if(reader != null) {
                    reader.close();
                }
            }
        }
    }

    public final void write(String device, String username, String data) throws IOException, GeneralSecurityException {
        if(!this.isAvailable()) {
            throw new GeneralSecurityException("Secure storage is not available.");
        } else {
            CipherOutputStream cipherOut = null;
            try {
                if(!this.isAvailable()) {
                    throw new GeneralSecurityException("Secure storage is not available.");
                } else if(this.salt == null) {
                    throw new GeneralSecurityException("The provider salt value was invalid.");
                } else if(!this.isAvailable()) {
                    throw new GeneralSecurityException("Secure storage is not available.");
                } else {
                    IvHolder ivHolder = new IvHolder();
                    Cipher cipher0 = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    SecureRandom random = new SecureRandom();
                    // A fresh random IV one cipher block long, 16 bytes for AES, is made on every
                    // write and saved to "<username>.iv" before the data file, replacing any
                    // earlier one. read needs the IV and the data file from the same write.
                    byte[] newIvBytes = new byte[cipher0.getBlockSize()];
                    random.nextBytes(newIvBytes);
                    ivHolder.iv = newIvBytes;
                    Gson jsonMapper = new Gson();
                    String ivJson = jsonMapper.toJson(ivHolder);
                    String ivFile = this.application.getFilesDir() + File.separator + username + ".iv";
                    FileUtils.writeFile(ivFile, ivJson);
                    // As in read, the device argument is the password, used with the salt and the
                    // stored iteration count.
                    Cipher cipher = createCipher(device, 1, this.metadata.iterations, ivHolder.iv, this.salt);
                    if(!this.isAvailable()) {
                        throw new GeneralSecurityException("Secure storage is not available.");
                    } else if(this.salt == null) {
                        throw new GeneralSecurityException("The provider salt value was invalid.");
                    } else {
                        String usernameFile = this.application.getFilesDir() + File.separator + username;
                        OutputStream fileOut = FileUtils.openOutputStream(usernameFile);
                        cipherOut = new CipherOutputStream(fileOut, cipher);
                        byte[] dataBytes = data.getBytes("UTF-8");
                        cipherOut.write(dataBytes);
                    }
                }
            } finally {
                if(cipherOut != null) {
                    // Closing the CipherOutputStream writes the final padded block out to the
                    // file; without this close the last block is lost.
                    cipherOut.close();
                }
            }
        }
    }

    public final boolean isAvailable() {
        return this.available;
    }

    public final boolean exists(String secureKey) {
        String usernameFile = this.application.getFilesDir() + File.separator + secureKey;
        // Checks only the data file, not its ".iv" companion.
        return FileUtils.fileExists(usernameFile);
    }

    public final void remove(String username) throws IOException {
        String usernameFile = this.application.getFilesDir() + File.separator + username;
        File cipherOut = new File(usernameFile);
        // The data file is deleted first. If that fails, the IV file is left in place and
        // IOException is thrown; if only the IV delete fails, the data file is already gone.
        boolean deleted = cipherOut.delete();
        if(!deleted) {
            throw new IOException("Error occurred removing file from secure storage.");
        } else {
            String ivFile = this.application.getFilesDir() + File.separator + username + ".iv";
            File ivOut = new File(ivFile);
            boolean ivDeleted = ivOut.delete();
            if(!ivDeleted) {
                throw new IOException("Error occurred removing file from secure storage.");
            }
        }
    }
}

package at.letto.service.base;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import java.util.stream.Stream;

/**
 * Speichert Bilder als Dateien in einem lokalen Verzeichnis,
 * das ein Webserver unter einer URI veröffentlicht
 */
public class BaseImageService {

    private final File dir;
    private final String uri;

    public BaseImageService(String localPath, String uri, boolean createDir) throws Exception {
        this.dir = new File(localPath).getAbsoluteFile();
        this.uri = uri;
        if (createDir) dir.mkdirs();
        if (!dir.isDirectory()) throw new Exception("Verzeichnis " + dir + " existiert nicht");
    }

    /** Datei zum Namen, null wenn der Name nicht erlaubt ist */
    private File file(String name) {
        return isFilenameOK(name) ? new File(dir, name) : null;
    }

    /** "ok" wenn das Verzeichnis existiert und les- und schreibbar ist, sonst eine Fehlermeldung */
    public String checkFilesystem() {
        return dir.isDirectory() && dir.canRead() && dir.canWrite() ? "ok"
                : "Verzeichnis " + dir + " fehlt oder ist nicht les- und schreibbar";
    }

    /** "ok" wenn eine Testdatei gespeichert, geladen und gelöscht werden kann, sonst eine Fehlermeldung */
    public String checkService() {
        String base64 = Base64.getEncoder().encodeToString("test".getBytes());
        String name = saveImage(base64, "checkservice" + System.nanoTime() + ".tmp");
        return name != null && base64.equals(loadImageBase64(name)) && delImage(name) ? "ok"
                : "Testdatei kann nicht gespeichert, geladen oder gelöscht werden";
    }

    public boolean existImage(String name) {
        File f = file(name);
        return f != null && f.isFile();
    }

    /** Alter des Bildes in Millisekunden, -1 wenn es fehlt */
    public long getImageAge(String name) {
        return existImage(name) ? System.currentTimeMillis() - file(name).lastModified() : -1;
    }

    /** Größe des Bildes in Bytes, -1 wenn es fehlt */
    public long getImageSize(String name) {
        return existImage(name) ? file(name).length() : -1;
    }

    public boolean delImage(String name) {
        return existImage(name) && file(name).delete();
    }

    /** URL des Bildes am Webserver */
    public String getURL(String name) {
        return isFilenameOK(name) ? uri + "/" + name : null;
    }

    /** absolute file-URL des Bildes im lokalen Verzeichnis */
    public String getAbsURL(String name) {
        return isFilenameOK(name) ? file(name).toURI().toString() : null;
    }

    /** legt eine leere Datei an, true wenn sie neu angelegt wurde */
    public boolean createFile(String name) {
        try {
            File f = file(name);
            return f != null && f.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** einfacher Dateiname mit Erweiterung aus Buchstaben, Ziffern, _, - und ., ohne Pfad und nicht mit . beginnend */
    public boolean isFilenameOK(String name) {
        return name != null && name.matches("[\\w-][\\w.-]*\\.[\\w-]+");
    }

    /** Text nach dem letzten Punkt, "" wenn es keinen gibt */
    public String getExtension(String name) {
        int i = name.lastIndexOf('.');
        return i < 0 ? "" : name.substring(i + 1);
    }

    /** speichert die Daten unter dem Namen, null wenn der Name nicht erlaubt ist */
    private String save(byte[] data, String name) throws IOException {
        File f = file(name);
        if (f == null) return null;
        Files.write(f.toPath(), data);
        return name;
    }

    /** speichert die Daten unter ihrem MD5-Hash mit der Erweiterung */
    private String saveHashed(byte[] data, String extension) throws Exception {
        return save(data, HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(data)) + "." + extension);
    }

    /** speichert die Base64-kodierten Daten unter dem Namen, null bei Fehler */
    public String saveImage(String base64, String name) {
        try {
            return save(Base64.getDecoder().decode(base64), name);
        } catch (IllegalArgumentException | IOException e) {
            return null;
        }
    }

    /** speichert die Base64-kodierten Daten unter ihrem MD5-Hash mit der Erweiterung, null bei Fehler */
    public String saveBase64Image(String base64, String extension) {
        try {
            return saveHashed(Base64.getDecoder().decode(base64), extension);
        } catch (Exception e) {
            return null;
        }
    }

    /** lädt das Bild von der URL (http, https oder file) und speichert es unter seinem MD5-Hash, null bei Fehler */
    public String saveURLImage(String url) {
        try (InputStream in = URI.create(url).toURL().openStream()) {
            return saveHashed(in.readAllBytes(), getExtension(URI.create(url).getPath()));
        } catch (Exception e) {
            return null;
        }
    }

    /** Inhalt des Bildes in Base64, null wenn es fehlt */
    public String loadImageBase64(String name) {
        try {
            return existImage(name) ? Base64.getEncoder().encodeToString(Files.readAllBytes(file(name).toPath())) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Namen aller Dateien im Verzeichnis, sortiert */
    public List<String> getImages() {
        return Stream.of(dir.listFiles(File::isFile)).map(File::getName).sorted().toList();
    }

    /** löscht die Bilder und liefert die Namen der gelöschten */
    public List<String> delImages(List<String> names) {
        return names.stream().filter(this::delImage).toList();
    }

    /** Namen der Bilder, die älter als ms Millisekunden sind */
    public List<String> getImagesOlderThan(long ms) {
        return getImages().stream().filter(name -> getImageAge(name) > ms).toList();
    }
}

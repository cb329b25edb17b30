package at.letto.service.image;

/**
 * Anfrage mit einem Dateinamen und weiteren Texten
 */
public class ImageStringDto extends ImageStringVectorDto {

    private String filename;

    public String getFilename() { return filename; }
    public void setFilename(String filename) { this.filename = filename; }
}

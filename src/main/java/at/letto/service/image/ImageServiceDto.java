package at.letto.service.image;

/**
 * Basis aller Anfragen an den Image-Service: wählt den Service-Modus
 */
public class ImageServiceDto {

    /** Bilder, Fotos oder Plugin-Bilder, jeweils in einem eigenen Verzeichnis */
    public enum SERVICEMODE { IMAGE, PHOTO, PLUGIN }

    private SERVICEMODE servicemode = SERVICEMODE.IMAGE;

    public SERVICEMODE getServicemode() { return servicemode; }
    public void setServicemode(SERVICEMODE servicemode) { this.servicemode = servicemode; }
}

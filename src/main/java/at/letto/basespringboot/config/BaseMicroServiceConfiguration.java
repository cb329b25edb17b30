/*
 * Binds the image service's ports, AJP secret, keystore, JWT settings and the local paths and URIs
 * of the image, photo and plugin directories from properties, and builds extra Tomcat connectors
 * from them. The getters expose most values, but the AJP secret and the keystore file and password
 * have no getters and are read only by createAjpConnector and createSslConnector. Each connector
 * takes its port as an argument rather than reading the port fields.
 */
package at.letto.basespringboot.config;

import java.io.File;

import org.apache.catalina.connector.Connector;
import org.apache.tomcat.util.net.SSLHostConfig;
import org.apache.tomcat.util.net.SSLHostConfigCertificate;
import org.springframework.beans.factory.annotation.Value;

/**
 * Einstellungen des Micro-Service aus application.properties
 * und die zusätzlichen Connectoren von Tomcat
 */
public class BaseMicroServiceConfiguration {

    /**
     * None of these placeholders has a default, so a missing property stops the bean from being
     * created.
     */
    @Value("${image.http.port}") private int imageHttpPort;
    @Value("${image.https.port}") private int imageHttpsPort;
    @Value("${image.ajp.port}") private int imageAjpPort;
    @Value("${image.ajp.secret}") private String ajpSecret;
    @Value("${image.ssl.keystore}") private String keystore;
    @Value("${image.ssl.password}") private String keystorePassword;
    @Value("${jwt.secret}") private String jwtSecret;
    @Value("${jwt.expiration}") private long jwtExpiration;
    @Value("${image.localpath}") private String imageLocalImagePath;
    @Value("${image.uri}") private String imageUri;
    @Value("${image.photos.localpath}") private String imagePhotosLocalImagePath;
    @Value("${image.photos.uri}") private String imagePhotosUri;
    @Value("${image.plugins.localpath}") private String imagePluginsLocalImagePath;
    @Value("${image.plugins.uri}") private String imagePluginsUri;

    public int getImageHttpPort() { return imageHttpPort; }
    public int getImageHttpsPort() { return imageHttpsPort; }
    public int getImageAjpPort() { return imageAjpPort; }
    public String getJwtSecret() { return jwtSecret; }
    public long getJwtExpiration() { return jwtExpiration; }
    public String getImageLocalImagePath() { return imageLocalImagePath; }
    public String getImageUri() { return imageUri; }
    public String getImagePhotosLocalImagePath() { return imagePhotosLocalImagePath; }
    public String getImagePhotosUri() { return imagePhotosUri; }
    public String getImagePluginsLocalImagePath() { return imagePluginsLocalImagePath; }
    public String getImagePluginsUri() { return imagePluginsUri; }

    /** AJP-Connector auf dem Port, mit dem Secret aus den Einstellungen */
    public Connector createAjpConnector(int port) {
        // AJP/1.3 selects Tomcat's AJP protocol handler instead of the default HTTP one.
        Connector connector = new Connector("AJP/1.3");
        connector.setPort(port);
        // Tomcat's AJP connector compares this value with the secret sent along with each AJP
        // request.
        connector.setProperty("secret", ajpSecret);
        return connector;
    }

    /** HTTPS-Connector auf dem Port, mit dem Zertifikat aus dem PKCS12-Keystore der Einstellungen */
    public Connector createSslConnector(int port) {
        Connector connector = new Connector();
        connector.setPort(port);
        connector.setScheme("https");
        connector.setSecure(true);
        // Scheme and secure only label requests as HTTPS; this property is what switches TLS on
        // for the connector.
        connector.setProperty("SSLEnabled", "true");
        SSLHostConfig sslHostConfig = new SSLHostConfig();
        // UNDEFINED does not tie the certificate to a key algorithm such as RSA or EC.
        SSLHostConfigCertificate certificate = new SSLHostConfigCertificate(sslHostConfig, SSLHostConfigCertificate.Type.UNDEFINED);
        // Tomcat liest einen relativen Pfad gegen sein Temp-Verzeichnis
        certificate.setCertificateKeystoreFile(new File(keystore).getAbsolutePath());
        certificate.setCertificateKeystorePassword(keystorePassword);
        sslHostConfig.addCertificate(certificate);
        connector.addSslHostConfig(sslHostConfig);
        return connector;
    }
}

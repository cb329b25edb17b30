/*
 * Configures the embedded Tomcat and the message source. The constructor copies the HTTP, HTTPS
 * and AJP ports from MicroServiceConfiguration once, and the beans and customizer read those
 * copies. The server factory adds AJP and HTTPS connectors built by that configuration, and the
 * customizer moves the main connector to the HTTP port.
 */
package at.letto.imageservice.config;

import org.springframework.boot.web.embedded.tomcat.TomcatServletWebServerFactory;
import org.springframework.boot.web.server.WebServerFactoryCustomizer;
import org.springframework.boot.web.servlet.server.ConfigurableServletWebServerFactory;
import org.springframework.boot.web.servlet.server.ServletWebServerFactory;
import org.springframework.context.MessageSource;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.support.ReloadableResourceBundleMessageSource;

/**
 * Konfiguration des Embedded Tomcat
 * Zusätzlich zum Http-Port werden ein AJP- und ein HTTPS-Connector angelegt
 */
@Configuration
public class TomcatConfiguration {
    private MicroServiceConfiguration microServiceConfiguration;
    /**
     * The ports are read only here, so later changes in MicroServiceConfiguration do not reach the
     * connectors or the getters.
     */
    public TomcatConfiguration(MicroServiceConfiguration microServiceConfiguration) {
        this.microServiceConfiguration = microServiceConfiguration;
        httpPort = this.microServiceConfiguration.getImageHttpPort();
        httpsPort = this.microServiceConfiguration.getImageHttpsPort();
        ajpPort = this.microServiceConfiguration.getImageAjpPort();
    }

    @Bean
	public ServletWebServerFactory servletHTTPContainer() {
        TomcatServletWebServerFactory tomcat = new TomcatServletWebServerFactory();
        // Füge die beiden zusätzlichen Connectoren hinzu
        // AJP-Connector
        tomcat.addAdditionalTomcatConnectors(microServiceConfiguration.createAjpConnector(ajpPort));
        // HTTPS-Connector
        tomcat.addAdditionalTomcatConnectors(microServiceConfiguration.createSslConnector(httpsPort));

        return tomcat;

    }

    @Bean
    public MessageSource messageSource() {
        ReloadableResourceBundleMessageSource messageSource = new ReloadableResourceBundleMessageSource();
        // The basename resolves to locale/messages*.properties on the classpath, for example
        // messages_de.properties for a German locale.
        messageSource.setBasename("classpath:locale/messages");
        // A cached bundle is checked for changes at most every 10 seconds, so edited message files
        // take effect without a restart.
        messageSource.setCacheSeconds(10);
        return messageSource;
    }


    /**
     * Inner class, so it reads the enclosing instance's httpPort, which is set before this
     * customizer runs.
     */
    @Configuration
    public class CustomContainer implements
            WebServerFactoryCustomizer<ConfigurableServletWebServerFactory> {
        @Override
        public void customize(ConfigurableServletWebServerFactory factory) {
            // This sets the port of the default connector, which is separate from the two extra
            // connectors added above.
            factory.setPort(httpPort);
        }
        
    }
    private int httpPort;	// der Http Port von Tomcat
    private int httpsPort;  // der https Port von Tomcat
    private int ajpPort;	// der ajp von Tomcat

    // Zugriffsmethoden für Http, https und ajp Ports von Tomcat

    public int getHttpPort() {
        return httpPort;
    }

    public int getHttpsPort() {
        return httpsPort;
    }

    public int getAjpPort() {
        return ajpPort;
    }
}

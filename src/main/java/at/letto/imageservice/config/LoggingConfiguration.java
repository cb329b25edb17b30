/*
 * Spring configuration that plugs this service into the base logging setup it inherits, requiring
 * a MicroServiceConfiguration bean to exist before it is built.
 */
package at.letto.imageservice.config;

import at.letto.basespringboot.config.BaseLoggingConfiguration;

import org.springframework.context.annotation.Configuration;

/**
 * Eigene Konfiguration für "BaseLogging" von letto-base
 */
@Configuration
public class LoggingConfiguration extends BaseLoggingConfiguration {

    private MicroServiceConfiguration microServiceConfiguration;

    public LoggingConfiguration(MicroServiceConfiguration microServiceConfiguration) {
    }
}

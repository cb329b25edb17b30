/*
 * Spring configuration bean whose settings all come from the inherited base microservice
 * configuration.
 */
package at.letto.imageservice.config;

import at.letto.basespringboot.config.BaseMicroServiceConfiguration;

import org.springframework.context.annotation.Configuration;

@Configuration
public class MicroServiceConfiguration extends BaseMicroServiceConfiguration {



}

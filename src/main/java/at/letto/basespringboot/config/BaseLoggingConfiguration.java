package at.letto.basespringboot.config;

import org.springframework.context.annotation.Bean;
import org.springframework.web.filter.CommonsRequestLoggingFilter;

/**
 * Protokolliert jede Anfrage (Logger des Filters auf DEBUG stellen)
 */
public class BaseLoggingConfiguration {

    @Bean
    public CommonsRequestLoggingFilter requestLoggingFilter() {
        return new CommonsRequestLoggingFilter();
    }
}

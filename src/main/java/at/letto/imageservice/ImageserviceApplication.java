/*
 * Starts the image service as a Spring Boot application, so component scanning picks up its
 * configuration, controllers and services.
 */
package at.letto.imageservice;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class ImageserviceApplication {

    public static void main(String[] args) {
        SpringApplication.run(ImageserviceApplication.class, args);
    }

}

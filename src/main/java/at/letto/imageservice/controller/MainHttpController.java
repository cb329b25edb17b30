/*
 * Serves the image service's start page by returning a view name that the template engine turns
 * into HTML.
 */
package at.letto.imageservice.controller;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Controller für die Startseite des Image-Service
 */

@Controller
@RequestMapping(value = "")
public class MainHttpController {

    @GetMapping("/image")
    public String indexForm() {
        // A view name rather than a body, because the class is a plain @Controller and not a
        // @RestController.
        return "indexmodel";
    }

}

/*
 * Hands out one BaseImageService for each service mode, each bound to its own local path and URI
 * from MicroServiceConfiguration. Every mode's instance is built on its first request and reused
 * after that.
 */
package at.letto.imageservice.service;

import at.letto.imageservice.config.MicroServiceConfiguration;
import at.letto.imageservice.config.TomcatConfiguration;
import at.letto.service.base.BaseImageService;
import at.letto.service.image.ImageServiceDto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Liefert je nach Service-Modus den passenden BaseImageService,
 * der beim ersten Zugriff angelegt wird
 *
 */

@Component
public class LettoService {

    @Autowired
    TomcatConfiguration tomcatConfiguration;

    @Autowired
    MicroServiceConfiguration microServiceConfiguration;

    private BaseImageService imageService = null;
    private BaseImageService pluginImageService = null;
    private BaseImageService photoImageService = null;
    /**
     * synchronized so two requests arriving together cannot both see null and build two services
     * for the same mode.
     */
    public synchronized BaseImageService getImageService(ImageServiceDto.SERVICEMODE servicemode) {
        // A null servicemode throws a NullPointerException here, because Java cannot switch on a
        // null enum value.
        switch (servicemode) {
            case PHOTO:
                if (photoImageService==null) {
                    try {
                        // If construction throws, the field stays null and the exception is
                        // rethrown as a RuntimeException, so the next call tries again.
                        photoImageService = new BaseImageService(microServiceConfiguration.getImagePhotosLocalImagePath(), microServiceConfiguration.getImagePhotosUri(), true);
                    } catch (Exception e) { throw new RuntimeException(e); }
                }
                return photoImageService;
            case PLUGIN:
                if (pluginImageService==null) {
                    try {
                        pluginImageService = new BaseImageService(microServiceConfiguration.getImagePluginsLocalImagePath(), microServiceConfiguration.getImagePluginsUri(), true);
                    } catch (Exception e) { throw new RuntimeException(e); }
                }
                return pluginImageService;
            // Any mode other than PHOTO and PLUGIN shares this general image store.
            default:
                if (imageService==null) {
                    try {
                        imageService = new BaseImageService(microServiceConfiguration.getImageLocalImagePath(), microServiceConfiguration.getImageUri(), true);
                    } catch (Exception e) { throw new RuntimeException(e); }
                }
                return imageService;
        }
    }
}

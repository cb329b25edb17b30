/*
 * Exposes the image operations as POST endpoints that take JSON DTOs and return the result wrapped
 * in a 200 response. Every handler reads the service mode from its DTO and asks LettoService for
 * the BaseImageService of that mode, so photos, plugin images and normal images live in separate
 * stores. The handler then passes the filename, strings or number from the DTO straight to the
 * matching method. List results are wrapped in an ImageStringVectorDto before returning. The
 * controller does no checking of its own, so exceptions from the service or from reading the DTO
 * are not caught here.
 */
package at.letto.imageservice.controller;

import at.letto.imageservice.service.LettoService;
import at.letto.service.image.ImageLongDto;
import at.letto.service.image.ImageServiceDto;
import at.letto.service.image.ImageStringDto;
import at.letto.service.image.ImageStringVectorDto;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Controller für die verschiedenen Endpunkte des Image-Service
 *
 */

@RestController
@RequestMapping(value = "")
public class ImageController
{
    /**
     * Shared singleton that creates each mode's image service on first use, so the first request
     * for a mode also builds that store.
     */
    private final LettoService lettoService;

    public ImageController(LettoService lettoService)
    {
        this.lettoService = lettoService;
    }


    @PostMapping("/image/open/checkfilesystem")
    public ResponseEntity<String> checkFilesystem(@RequestBody ImageServiceDto imageServiceDto){
            // A DTO with no service mode fails in LettoService's switch with a
            // NullPointerException before any check is done.
            return ResponseEntity.ok(lettoService.getImageService(imageServiceDto.getServicemode()).checkFilesystem());
    }

    @PostMapping("/image/open/checkservice")
    public ResponseEntity<String> checkService(@RequestBody ImageServiceDto imageServiceDto){
            return ResponseEntity.ok(lettoService.getImageService(imageServiceDto.getServicemode()).checkService());
    }

    @PostMapping("/image/open/existimage")
    public ResponseEntity<Boolean> existImage(@RequestBody ImageStringDto imageStringDto){
        return ResponseEntity.ok(lettoService.getImageService(imageStringDto.getServicemode()).existImage(imageStringDto.getFilename()));
    }

    @PostMapping("/image/open/getimageage")
    public ResponseEntity<Long> getImageAge(@RequestBody ImageStringDto imageStringDto){
        return ResponseEntity.ok(lettoService.getImageService(imageStringDto.getServicemode()).getImageAge(imageStringDto.getFilename()));
    }

    @PostMapping("/image/open/getimagsize")
    public ResponseEntity<Long> getImageSize(@RequestBody ImageStringDto imageStringDto){
        // The request path is spelled "getimagsize", and clients must call it exactly that way.
        return ResponseEntity.ok(lettoService.getImageService(imageStringDto.getServicemode()).getImageSize(imageStringDto.getFilename()));
    }

    @PostMapping("/image/auth/user/delimage")
    public ResponseEntity<Boolean> delImage(@RequestBody ImageStringDto imageStringDto){
        return ResponseEntity.ok(lettoService.getImageService(imageStringDto.getServicemode()).delImage(imageStringDto.getFilename()));
    }

      @PostMapping("/image/open/geturl")
     public ResponseEntity<String> getURL(@RequestBody ImageStringDto imageStringDto){
        return ResponseEntity.ok(lettoService.getImageService(imageStringDto.getServicemode()).getURL(imageStringDto.getFilename()));
    }

    @PostMapping("/image/open/getabsurl")
    public ResponseEntity<String> getAbsURL(@RequestBody ImageStringDto imageStringDto){
        return ResponseEntity.ok(lettoService.getImageService(imageStringDto.getServicemode()).getAbsURL(imageStringDto.getFilename()));
    }

    @PostMapping("/image/auth/user/createfile")
    public ResponseEntity<Boolean> createFile(@RequestBody ImageStringDto imageStringDto){
        return ResponseEntity.ok(lettoService.getImageService(imageStringDto.getServicemode()).createFile(imageStringDto.getFilename()));
    }

    @PostMapping("/image/open/isfilenameok")
    public ResponseEntity<Boolean> isFilenameOK(@RequestBody ImageStringDto imageStringDto){
        return ResponseEntity.ok(lettoService.getImageService(imageStringDto.getServicemode()).isFilenameOK(imageStringDto.getFilename()));
    }

    @PostMapping("/image/open/getextension")
    public ResponseEntity<String> getExtension(@RequestBody ImageStringDto imageStringDto){
        return ResponseEntity.ok(lettoService.getImageService(imageStringDto.getServicemode()).getExtension(imageStringDto.getFilename()));
    }

    @PostMapping("/image/auth/user/saveimage")
    public ResponseEntity<String> saveImage(@RequestBody ImageStringDto imageStringDto){
        // The first list element is passed as the image content and the filename as the target
        // name; a null or empty list fails here before the service is called.
        return ResponseEntity.ok(lettoService.getImageService(imageStringDto.getServicemode()).saveImage(imageStringDto.getStrings().get(0),imageStringDto.getFilename()));
    }

    @PostMapping("/image/auth/user/savebase64image")
    public ResponseEntity<String> saveBase64Image(@RequestBody ImageStringDto imageStringDto){
        // Both arguments come from the list, first and second element in that order, and the DTO
        // filename is ignored; a list with fewer than two elements throws
        // IndexOutOfBoundsException.
        return ResponseEntity.ok(lettoService.getImageService(imageStringDto.getServicemode()).saveBase64Image(imageStringDto.getStrings().get(0),imageStringDto.getStrings().get(1)));
    }

    @PostMapping("/image/auth/user/saveurlimage")
    public ResponseEntity<String> saveURLImage(@RequestBody ImageStringDto imageStringDto){
        // Only the first list element is used, so any further strings are ignored.
        return ResponseEntity.ok(lettoService.getImageService(imageStringDto.getServicemode()).saveURLImage(imageStringDto.getStrings().get(0)));
    }

    @PostMapping("/image/open/loadimagebase64")
    public ResponseEntity<String> loadImageBase64(@RequestBody ImageStringDto imageStringDto){
        return ResponseEntity.ok(lettoService.getImageService(imageStringDto.getServicemode()).loadImageBase64(imageStringDto.getFilename()));
    }

    @PostMapping("/image/open/getimages")
    public ResponseEntity<ImageStringVectorDto> getImages(@RequestBody ImageServiceDto imageServiceDto){
        // Lists the images of the store chosen by the mode; the returned collection is placed into
        // a new ImageStringVectorDto.
        return ResponseEntity.ok(new ImageStringVectorDto(lettoService.getImageService(imageServiceDto.getServicemode()).getImages()));
    }

    @PostMapping("/image/auth/user/delimages")
    public ResponseEntity<ImageStringVectorDto> delImages(@RequestBody ImageStringVectorDto imageStringVectorDto){
        // The names to delete and the mode both come from the same vector DTO, and the service's
        // result is sent back as a vector.
        return ResponseEntity.ok(new ImageStringVectorDto(lettoService.getImageService(imageStringVectorDto.getServicemode()).delImages(imageStringVectorDto.getStrings())));
    }

    @PostMapping("/image/open/getimagesolderthan")
    public ResponseEntity<ImageStringVectorDto> getImagesOlderThan(@RequestBody ImageLongDto imageLongDto){
        // The DTO's long value is passed unchanged as the age limit to the service.
        return ResponseEntity.ok(new ImageStringVectorDto(lettoService.getImageService(imageLongDto.getServicemode()).getImagesOlderThan(imageLongDto.getValue())));
    }
}

/*
 * Starts the whole image service on fixed ports, with a keystore and data directories under
 * target, then drives its JSON endpoints through MockMvc. The call helper signs each request with
 * a fresh token. Together the tests cover the endpoints, request logging, refused file names, the
 * three service modes and token checks. In endpointsAndLog the calls depend on their order,
 * because later steps use files saved earlier.
 */
package at.letto.imageservice;

import at.letto.imageservice.config.MicroServiceConfiguration;
import at.letto.imageservice.security.JwtTokenService;
import at.letto.security.LettoToken;

import java.io.File;
import java.net.Socket;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.util.FileSystemUtils;

import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

/**
 * DEFINED_PORT lets the real connectors open their ports, which startConnectorsAndStartPage probes
 * with sockets; the relative paths resolve under the working directory.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT, properties = {
        "image.http.port=18096", "image.https.port=18446", "image.ajp.port=18009", "image.ssl.keystore=target/test.p12",
        "image.localpath=target/data/images", "image.photos.localpath=target/data/photos", "image.plugins.localpath=target/data/plugins"})
@AutoConfigureMockMvc
@ExtendWith(OutputCaptureExtension.class)
class ImageserviceApplicationTests {

    static {
        // leere Verzeichnisse und ein selbst signiertes Zertifikat für HTTPS (gibt es das schon, scheitert keytool)
        FileSystemUtils.deleteRecursively(new File("target/data"));
        // Runs when the class is loaded, before the Spring context and its connectors start, so
        // the keystore and the empty directories exist by then.
        try {
            new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
                    "-dname", "CN=localhost", "-keystore", "target/test.p12", "-storepass", "changeit").start().waitFor();
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    @Autowired MockMvc mvc;
    @Autowired JwtTokenService jwtTokenService;
    @Autowired MicroServiceConfiguration config;

    /** POST mit gültigem Token, ' steht im JSON für " */
    String call(String endpoint, String json) throws Exception {
        String token = jwtTokenService.generateLettoToken("max", null, null, null, null, 1, 2, List.of("user")).getToken();
        // Single quotes allow JSON inside Java strings; the response is turned back the same way,
        // so expected JSON answers are written with single quotes.
        return mvc.perform(post("/image/" + endpoint).contentType("application/json").content(json.replace('\'', '"'))
                .header("Authorization", "Bearer " + token)).andExpect(status().isOk()).andReturn().getResponse().getContentAsString().replace('"', '\'');
    }

    @Test
    void startConnectorsAndStartPage() throws Exception {
        // A socket connects only if something listens, so this fails unless the HTTP, HTTPS and
        // AJP ports are all open.
        for (int port : new int[]{18096, 18446, 18009}) new Socket("localhost", port).close();
        mvc.perform(get("/image")).andExpect(content().string(org.hamcrest.Matchers.containsString("<h1>Image-Service")));
    }

    @Test
    void endpointsAndLog(CapturedOutput output) throws Exception {
        assertEquals("ok", call("open/checkfilesystem", "{}"));
        // The request logging filter prints this text after the request.
        assertTrue(output.getOut().contains("After request [POST /image/open/checkfilesystem]"));
        assertEquals("ok", call("open/checkservice", "{}"));
        assertEquals("a.png", call("auth/user/saveimage", "{'filename':'a.png','strings':['aGFsbG8=']}"));
        assertEquals("true", call("open/existimage", "{'filename':'a.png'}"));
        // The stored file size must match the length of the decoded data, here 5 bytes.
        assertEquals("5", call("open/getimagsize", "{'filename':'a.png'}"));
        assertTrue(Long.parseLong(call("open/getimageage", "{'filename':'a.png'}")) >= 0);
        assertEquals("aGFsbG8=", call("open/loadimagebase64", "{'filename':'a.png'}"));
        assertEquals("/images/a.png", call("open/geturl", "{'filename':'a.png'}"));
        String url = new File("target/data/images/b.txt").getAbsoluteFile().toURI().toString();
        // b.txt does not exist yet; getAbsURL only checks the name.
        assertEquals(url, call("open/getabsurl", "{'filename':'b.txt'}"));
        assertEquals("png", call("open/getextension", "{'filename':'a.b.png'}"));
        // strings holds the data and then the extension; the name is the MD5 hex of the decoded
        // bytes plus .png, for the same content as a.png.
        assertEquals("598d4c200461b81522a3328565c25f7c.png", call("auth/user/savebase64image", "{'strings':['aGFsbG8=','png']}"));
        assertEquals("true", call("auth/user/createfile", "{'filename':'b.txt'}"));
        // Reads the empty b.txt, created just before, through its file URL; the extension txt
        // comes from the URL path.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e.txt", call("auth/user/saveurlimage", "{'strings':['" + url + "']}"));
        // Names are sorted as strings: the name starting with 598d comes before a.png because
        // digits sort before letters, and the d41d name comes after b.txt.
        assertTrue(call("open/getimages", "{}").endsWith("5f7c.png','a.png','b.txt','d41d8cd98f00b204e9800998ecf8427e.txt']}"));
        // Any existing file has an age of at least 0, which is above -1.
        assertTrue(call("open/getimagesolderthan", "{'value':-1}").contains("a.png"));
        assertFalse(call("open/getimagesolderthan", "{'value':100000}").contains("a.png"));
        assertEquals("true", call("auth/user/delimage", "{'filename':'a.png'}"));
        // a.png is already gone, so only b.txt is reported as deleted.
        assertTrue(call("auth/user/delimages", "{'strings':['a.png','b.txt']}").endsWith("['b.txt']}"));
    }

    @Test
    void refusedNamesAndData() throws Exception {
        for (String name : new String[]{"../a.png", ".a.png", "a"})
            assertEquals("false", call("open/isfilenameok", "{'filename':'" + name + "'}"));
        // A refused save comes back as an empty body.
        assertEquals("", call("auth/user/saveimage", "{'filename':'../a.png','strings':['aGFsbG8=']}"));
        assertEquals("", call("auth/user/saveimage", "{'filename':'c.png','strings':['kein Base64']}"));
        assertEquals("", call("auth/user/saveurlimage", "{'strings':['file:/gibt/es/nicht.png']}"));
    }

    @Test
    void servicemodes() throws Exception {
        call("auth/user/saveimage", "{'servicemode':'PHOTO','filename':'p.png','strings':['aGFsbG8=']}");
        File plugins = new File("target/data/plugins"); // eine Datei statt des Verzeichnisses
        plugins.createNewFile();
        String json = "{'servicemode':'PLUGIN','filename':'q.png','strings':['aGFsbG8=']}";
        // With a file where the plugin directory should be, the save fails with the message that
        // BaseImageService throws when its path is not a directory.
        assertTrue(assertThrows(Exception.class, () -> call("auth/user/saveimage", json)).getMessage().contains("existiert nicht"));
        plugins.delete();
        call("auth/user/saveimage", json);
        assertTrue(new File("target/data/photos/p.png").exists() && new File("target/data/plugins/q.png").exists());
        // The default IMAGE mode looks in the images directory, where p.png was never stored.
        assertEquals("false", call("open/existimage", "{'filename':'p.png'}"));
    }

    @Test
    void tokens() throws Exception {
        LettoToken token = jwtTokenService.generateLettoToken("max", "Max", "Muster", "ad", "max@schule.at", 1, 2, List.of("user"));
        LettoToken read = jwtTokenService.toLettoToken(token.getToken());
        assertEquals(List.of("max", "Max", "Muster", "ad", "max@schule.at", 1, 2, List.of("user")), List.of(read.getUsername(),
                read.getVorname(), read.getNachname(), read.getActiveDirectoryName(), read.getEmail(), read.getId(), read.getIdSchule(), read.getRoles()));
        assertEquals("max", jwtTokenService.toLettoToken(jwtTokenService.refreshToken(token.getToken()).getToken()).getUsername());
        // This token is signed with another secret, so the signature check fails.
        String other = new LettoToken("ein-anderes-secret-mit-mindestens-32-bytes", 60000, "max", null, null, null, null, null, null, null).getToken();
        String expired = new LettoToken(config.getJwtSecret(), -1000, "max", null, null, null, null, null, null, null).getToken();
        // None of these tokens yields a user, so the protected delimage path answers 403.
        for (String refused : new String[]{other, expired, ""})
            mvc.perform(post("/image/auth/user/delimage").contentType("application/json").content("{}")
                    .header("Authorization", "Bearer " + refused)).andExpect(status().isForbidden());
    }
}

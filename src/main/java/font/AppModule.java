/*
 * Guice module that wires the desktop app. It binds service interfaces to implementations and
 * provides named values for the app name, product id, version, preferences, icons, license
 * objects, validation key, API base address and a shared thread pool. Providers feed one another
 * through named keys. The product id reaches the preferences node and ProductInfo2, the version
 * reaches ProductInfo2, the validation key reaches RsaKeyPair and the API base reaches the
 * registration ProductInfo. Providers marked @Singleton build their value once per injector, and
 * the others build a new value on each injection.
 */
package font;

import com.google.common.base.Ticker;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.google.inject.Binder;
import com.google.inject.Module;
import com.google.inject.Provides;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.inject.Named;
import javax.inject.Singleton;

import lombok.SneakyThrows;

import org.jdesktop.swingx.JXFrame;

public class AppModule implements Module {


    @Override
    public void configure(Binder binder) {
        // Requests for JXFrame are served by MainWindow, which acts as the provider.
        binder.bind(JXFrame.class).toProvider(MainWindow.class);
        binder.bind(GlyphListener.class).to(PreviewPanel.class);
        binder.bind(KerningSource.class).to(CachedKerningProvider.class);
        binder.bind(RequestClient.class).to(DefaultRequestClient.class);
    }

    @Provides
    @Named("app.name")
    public String getAppName() {
        return "TypeForge";
    }

    @Provides
    @Named("pref.root")
    public Preferences getPreferences(@Named("app.productId") String product) {

        Preferences user = Preferences.userRoot();
        // The node sits three levels below the user root. Its last level is the product id with
        // its leading prefix removed, so the id provided below becomes gametools.font.
        Preferences zenredor = user.node("com").node("zenredor").node(product.replace("com.zenredor.",""));
        return zenredor;


    }

    @Provides
    @Named("app.version")
    @SneakyThrows
    public Version getAppVersion() {
        // Reads the version property from a classpath resource. @SneakyThrows lets an IOException
        // escape without being declared, which fails the injection.
        try (
                InputStream is = getClass().getResourceAsStream("/app-version.properties")
        ) {
            Properties properties = new Properties();
            properties.load(is);

            String version = properties.getProperty("version");
            System.out.println("TypeForge v" + version);
            return new Version(version);
        }
    }

    @Provides
    @Named("app.productId")
    public String getProductId() {
        return "com.zenredor.gametools.font";
    }


    @Singleton
    @Provides
    public Ticker getTicker() {
        // SystemTicker reports wall-clock milliseconds, and one instance is shared per injector.
        return new SystemTicker(this);
    }

    @Provides
    @Named("app.icon")
    @SneakyThrows
    public Image getAppIcon() {
        // A read failure is rethrown unchecked by @SneakyThrows.
        return ImageIO.read(getClass().getResource("/dockicon.png"));
    }

    @Provides
    @Named("app.icons")
    public List<Image> getAppIcons(@Named("app.icon") Image image) {

      List<Image> result = new ArrayList<>();
      int dim = 512;
      // dim halves after each pass and the loop ends once dim reaches 16, so passes run for 512,
      // 256, 128, 64 and 32. The first four scale the app icon with bicubic interpolation, and the
      // 32 pass loads a ready-made file.
      do {

        try {
        if(dim == 32) {
          result.add(ImageIO.read(getClass().getResource("/icon32.png")));
        } else if(dim == 16) {
          result.add(ImageIO.read(getClass().getResource("/icon16.png")));
        } else {

          BufferedImage img = new BufferedImage(dim, dim, BufferedImage.TYPE_INT_ARGB);
          Graphics2D g = (Graphics2D) img.getGraphics();
          g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
          g.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
          g.drawImage(image, 0, 0, dim, dim, null);
          result.add(img);
        }
        } catch (IOException e) {
          // A read failure is printed, and that size is left out of the list.
          e.printStackTrace();
        }
      } while ((dim = (dim >> 1)) != 16);


      return result;
    }

    @Provides
    @Singleton
    public ProductInfo2 createLicenseManager(@Named("app.productId") String productId, @Named("app.version") Version version) {
        return new ProductInfo2(productId, version);

    }

    @Provides
    @Singleton
    public RsaKeyPair createLicenseValidator(@Named("validation.key") RSAPublicKey key) {
        // Built with only the public validation key; the second argument is null.
        return new RsaKeyPair(key, null);
    }

    @Provides
    @Singleton
    @Named("api.server")
    public String getApiServer() {
        // The api.server system property points the licence and update calls at another host.
        return System.getProperty("api.server", "https://api.vendor.example/");
    }

    @Provides
    @Singleton
    public ProductInfo createLicenseRegistrar(@Named("api.server") String apiServer) {
        // Appends a fixed registration path to the api.server value.
        return new ProductInfo(apiServer + "api/1/license/register");
    }

    @Provides
    @Singleton
    @Named("validation.key")
    @SneakyThrows
    public RSAPublicKey getValidationKey() {
        KeyFactory factory;
        factory = KeyFactory.getInstance("RSA");

        // The modulus is parsed from hexadecimal. Together with the public exponent 0x010001, it
        // forms the RSA key handed to RsaKeyPair.
        BigInteger modulus = new BigInteger("A7FA34A59B8BB3933820C0F38F69187A0C2BEE6EB7771F3EE0DC111FCDA0DB0E7BE2FE45097474B0754F97D0DD335CAE6352BB8C92FDA3A40E13FD02EA247AD2CEC610C6BF12EB919D38ACC95A6A508F8CFDDADC19E8473CA8A6C72AF398BF1DC5ED7E09BEF5C21781D07FE6562B5D20DE0A7AD9905DA5DFCDA2C4812ECB17EF6A9E822F0E19195BEF6EB0C8FF3BBD8785396FB525C39D6E6D8492BDA774A9FA2B88881B916F4F432959C0D661E77106699DEA330437F8603EF1C168225C452C89A4FEE80451DB6592962FA25D0B20703BAE44B8A9D1C1B50F2AD7059B0246CD2DAC65565A592A06589487D54AA6EE1F8B6085B06F28BD94CAD1F23B1928AD61B845133F9908CE6E18127F78DF2BD0EEE991549B9DC7FB45DFC482FB4FB441D6ABA15F62CFA310F13D6556E334D83E7C78BE46A2D9137D84238EF102BEBFF034EE688F9876AEB632E882BDE8E57A9C8C5CC90FEA70101AB64312809511F2FB417F27D22481A2BA51FCD7C392030079355000E9DFFFED74C6E2D590F4DC7FF22F06A0DAB3568632410344D066B36BEF89E7AE753E6F7C4FF4EADC599D25815EC2B1AC8AB6AA49F09812C633DC28455B92753B6B9C9BE50BDE3F15EAED215156D3796E2A063CD6AA8470DF4188C69FDF96ACC858A9FB774019D657B53EDB65DE25EDA055B9F5E2E507A3E28A03C80C58EC304E4281948B89713D857ECC860F4D5804D73529F5927F88280AA9EAC5B5B373AFD1DAD4E429BC35247E7047DF41CECCCA2C235F059777BC3CB755C4FC447B04CB07A009610A2E5D1417004043FB0FEA3A1C9930D70EA6EEA264635780445971C1CDB70DF69454D0E8CAC093805A158D78980D1923E5FE42C92437ED48305F8D9D7DDCE5058792463AC7FC4898759C00DE04B2445E566A398FDF30265B702CD33A5E3EB0926DCF2C544B303C8214BD28E2348BD1F1A80E18783CC45970DB0F0541F49E2A98883820F4B8085DF91CE441C1A35F558EB1F6DC5BD3A56C92CC7F8BF1C552C232C5D7769B29B2DBC61151900ED8C71C1149A4DABF97D237F8AA9C85B803F46522821145A5D3EDEFAC7F87937E7DD86BFC42B787924639A857FEFF75F06FE46354D6DA12B35890AB373D8220C61C98A33BD57217AB991644D651C2996A9EC09EA77A955A5D63FAD88EFB6F01B52728BD480810041B35B335770C06CC960EDF226FE1B24A6B1A7DE4EDFFD9A308E05D94751F9D1E4E0ED7604C502776590E5A7F58059BC29B0FB0B5AEBC4BEAB21E2CF9AAF87654EEA9F99A5B1A9061680A9AC42162D54CBD5AF8B5C9208FFE3610301CD0CCBC17036F05926B72B733A3547140233F6E81C6BBCD279971DF1CD1623419188778368AF8907FFC59C84765DCBFC5245AB1297D210D3A136E7AFA2BB9D91B46A8948215994D78F9302E4C4C24A894F9F76D65994A55D881A68AD1", 16);
        return (RSAPublicKey) factory.generatePublic(new RSAPublicKeySpec(modulus, new BigInteger("010001",16)));

    }

    @Provides
    @Singleton
    public ListeningExecutorService getExecutorService() {
        ThreadFactory threadFactory = new ThreadFactoryBuilder()
                .setDaemon(true)
                .setNameFormat("pool-%d")
                .build();


        // A fixed pool of max(4, 2 x processors) daemon threads named pool-0, pool-1 and so on, so
        // 8 cores give 16 threads and 1 core gives 4. Daemon threads do not keep the JVM running.
        // The listening decorator returns ListenableFutures, which TextRenderer joins with
        // allAsList.
        return MoreExecutors.listeningDecorator(Executors.newFixedThreadPool(Math.max(4, Runtime.getRuntime().availableProcessors() * 2),threadFactory));
    }


    @Provides
    @Singleton
    @Named("presets")
    public List<ImageAsset> getPresets(PresetLibrary presetLibrary) {

        // Copies the preset textures into a new list once. TextRenderer passes this list to
        // ImageCache as the fallback after the document's images.
        return new ArrayList<>(presetLibrary.getTextures().values());
    }
}

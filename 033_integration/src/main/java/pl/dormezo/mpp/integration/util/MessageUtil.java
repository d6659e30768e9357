package pl.dormezo.mpp.integration.util;

import java.util.Locale;

import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.stereotype.Component;

/**
 * Texts of the integration API's messages, from the integration-messages bundle.
 */
@Component
public class MessageUtil {

    private final ResourceBundleMessageSource messageSource = new ResourceBundleMessageSource();

    public MessageUtil() {
        messageSource.setBasename("integration-messages");
        messageSource.setDefaultEncoding("UTF-8");
        messageSource.setFallbackToSystemLocale(false);
        messageSource.setAlwaysUseMessageFormat(true);
    }

    /**
     * The message under this code with the arguments filled in; an unknown code gives the code.
     */
    public String getDefaultMessage(String code, Object... args) {
        return messageSource.getMessage(code, args, code, Locale.ROOT);
    }
}

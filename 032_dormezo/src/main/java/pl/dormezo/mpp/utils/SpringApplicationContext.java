/*
 * Spring calls setApplicationContext when it creates this bean, and the context is kept in a
 * static field. getBean therefore works from any code only after that call; an earlier call throws
 * a NullPointerException.
 */
package pl.dormezo.mpp.utils;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * The application's beans for code that is not a bean itself.
 */
@Component
public class SpringApplicationContext implements ApplicationContextAware {

    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        setContext(applicationContext);
    }

    private static void setContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }

    public static <T> T getBean(Class<T> type) {
        return context.getBean(type);
    }
}

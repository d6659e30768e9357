/*
 * Turns exceptions thrown from controllers into error responses carrying a text message.
 * IllegalArgumentException goes to the 400 handler, because Spring picks the closest matching
 * exception type. Every other exception reaches the generic handler, which logs it and answers
 * 500. Both handlers build their text through getMessage.
 */
package pl.dormezo.mpp.integration.exception;

import java.util.UUID;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Klasa odpowiedzialna za obsługę wyjątków wyrzucanych podczas wywoływania endpointów do zdalnej manipulacji.
 */
@ControllerAdvice
public class RemoteOperationsExceptionHandler {
    private static final Logger log = LoggerFactory.getLogger(RemoteOperationsExceptionHandler.class);

    @ExceptionHandler(Exception.class)
    public ResponseEntity<String> exceptionHandler(HttpServletResponse response, Exception exception) {
        response.setContentType("text/plain");
        String message = getMessage(exception);
        // The same text, id included, is both logged with the stack trace and returned, so a
        // message seen by a client can be found in the log.
        log.error(message, exception);
        return new ResponseEntity<>(message, HttpStatus.INTERNAL_SERVER_ERROR);
    }

    /**
     * Metoda obsługująca błędne argumenty wywołania.
     * @return Komunikat błędu zwracany ze statusem HTTP 400.
     */
    @ExceptionHandler(value = IllegalArgumentException.class)
    @ResponseBody
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    public String handleIllegalArgumentException(HttpServletResponse response, Exception exception) {
        return getMessage(exception);
    }

    private String getMessage(Exception exception) {
        // Example: id a1b2c and exception message "bad code" give "[a1b2c] Exception while
        // executing remote operation: bad code"; a null message is appended as "null".
        return "[" + generateId() + "] Exception while executing remote operation: " + exception.getMessage();
    }

    private String generateId() {
        // A fresh id for each call, taken from the first five characters of a random UUID's string
        // form.
        return UUID.randomUUID().toString().substring(0, 5);
    }
}

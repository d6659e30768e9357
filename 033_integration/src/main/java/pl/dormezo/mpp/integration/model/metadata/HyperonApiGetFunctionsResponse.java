/*
 * Response holding a list of function DTOs that can render them as text, listing each function by
 * its code, and summarises itself by count only.
 */
package pl.dormezo.mpp.integration.model.metadata;

import java.util.ArrayList;
import java.util.List;

import org.tordetra.engine.util.Formatter;
import org.tordetra.engine.util.Printer;

import pl.dormezo.mpp.integration.common.HyperonApiResponse;

public class HyperonApiGetFunctionsResponse extends HyperonApiResponse {

    /**
     * Starts as an empty list so the no-argument constructor gives a usable instance; the other
     * constructor and the setter replace it with the caller's list.
     */
    private List<HyperonApiFunctionDto> functions = new ArrayList<>();

    public HyperonApiGetFunctionsResponse() {
    }

    public HyperonApiGetFunctionsResponse(List<HyperonApiFunctionDto> functions) {
        this.functions = functions;
    }


    public List<HyperonApiFunctionDto> getFunctions() {
        return functions;
    }

    public void setFunctions(List<HyperonApiFunctionDto> functions) {
        this.functions = functions;
    }


    public String print() {
        return Printer.print(getFunctions(), "functions", 0, new Fmt());
    }


    @Override
    public String toString() {
        // Shows only the size, e.g. a list of three functions gives found=3.
        return "HyperonApiGetFunctionsResponse[found=" + functions.size() + "]";
    }

    /**
     * Prints functions by their code.
     */
    private static class Fmt implements Formatter {

        public String format(Object obj) {
            if (obj instanceof HyperonApiFunctionDto) {
                HyperonApiFunctionDto f = (HyperonApiFunctionDto) obj;
                return f.getCode();
            } else {
                // Any other element, including null, falls back to String.valueOf.
                return String.valueOf(obj);
            }
        }
    }

}

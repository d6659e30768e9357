/*
 * Holds a parsed external query: the text after any arg header, the argument symbol, the SQL with
 * each argument replaced by '?', and the argument names in order of appearance, repeats included,
 * so index i of args matches the i-th placeholder.
 */
package pl.dormezo.hyperon.runtime.provider.external;

import java.util.LinkedList;
import java.util.List;

/**
 * Kontener na dane zewnetrznego zapytania w
 * formie ktora ulatwia wykonanie.
 */
public class ExtSql {

    private final String text;

    private final char argSymbol;

    private String sql;

    private final List<String> args = new LinkedList<>();

    public ExtSql(String text, char argSymbol) {
        this.text = text;
        this.argSymbol = argSymbol;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }

    public void addArgument(String argName) {
        args.add(argName);
    }

    public List<String> getArgs() {
        return args;
    }

    public String getArg(int ix) {
        return args.get(ix);
    }

    public char getArgSymbol() {
        return argSymbol;
    }

    public String getText() {
        return text;
    }
}

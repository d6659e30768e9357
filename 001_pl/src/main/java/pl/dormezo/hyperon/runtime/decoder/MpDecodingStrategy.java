/*
 * Finds output cells of a parameter entry that hold cascade references and attaches a cascade
 * decoder, built with the configured engine, to the levels holding them.
 */
package pl.dormezo.hyperon.runtime.decoder;

import org.tordetra.engine.core.decoder.ValueDecoder;

import pl.dormezo.hyperon.runtime.core.HyperonEngine;
import pl.dormezo.hyperon.runtime.model.MpLevel;
import pl.dormezo.hyperon.runtime.model.MpParameter;
import pl.dormezo.hyperon.runtime.model.MpParameterEntry;

/**
 * Strategy which provide decoding of MP values
 */
public class MpDecodingStrategy {

    /**
     * Stays null when the no-arg constructor is used until setEngine is called;
     * hasEngineConfigured reports whether it is set.
     */
    private HyperonEngine engine;

    public MpDecodingStrategy() {
    }

    public MpDecodingStrategy(HyperonEngine engine) {
        this.engine = engine;
    }

    public ValueDecoder createCascadeDecoder() {
        return new MpCascadeDecoder(engine);
    }

    /**
     * Scans only output levels, from inputCnt up to levelCnt - 1. A level that already has a
     * decoder keeps it, so later entries never replace a decoder.
     */
    public void detectCascadingRefs(MpParameter p, MpParameterEntry entry) {
        int inputCnt = p.getInputLevels();
        int levelCnt = p.getLevelCount();
        String[] cells = entry.getLevels();
        for (int i = inputCnt; i < levelCnt; i++) {
            MpLevel out = p.getLevel(i);
            if (out.getValueDecoder() == null && hasRef(cells[i])) {
                out.setValueDecoder(createCascadeDecoder());
            }
        }
    }

    private boolean hasRef(String cell) {
        // Length and '$' checks run before trimming. After trimming, the cell must start with "$f
        // " or "$p ": "  $p tax(x)" matches, but "$x foo" does not.
        if (cell != null && cell.length() > 3 && cell.indexOf('$') >= 0) {
            cell = cell.trim();
            return cell.startsWith("$f ") || cell.startsWith("$p ");
        }
        return false;
    }

    public void setEngine(HyperonEngine engine) {
        this.engine = engine;
    }

    public boolean hasEngineConfigured() {
        return engine != null;
    }
}

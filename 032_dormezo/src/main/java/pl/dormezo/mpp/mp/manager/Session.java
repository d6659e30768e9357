package pl.dormezo.mpp.mp.manager;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

import pl.dormezo.mpp.mp.api.dto.ParameterDto;

/**
 * The parameters of one work session: its copies (to update the heads with) and the parameters it
 * deletes, each told apart by code and region version number (null without a region).
 */
public class Session {

    private final int id;

    private final Params params;

    private final List<String> toDelete;

    public Session(int id, List<ParameterDto> toUpdate, List<String> toDelete) {
        this.id = id;
        this.params = new Params(toUpdate);
        this.toDelete = toDelete;
    }

    public int getId() {
        return id;
    }

    public Params getParams() {
        return params;
    }

    public Collection<ParameterDto> getParamsToUpdate() {
        return params.toUpdate;
    }

    public boolean isParamMarkedToUpdate(String code, String version) {
        return params.getToUpdate(code, version) != null;
    }

    public boolean isParamMarkedToDelete(String code, String version) {
        return toDelete.contains(key(code, version));
    }

    /**
     * Key of a deleted parameter in the list given to the constructor.
     */
    public static String key(String code, String version) {
        return code + "@" + version;
    }

    /**
     * The session's copies.
     */
    public static class Params {

        private final List<ParameterDto> toUpdate;

        Params(List<ParameterDto> toUpdate) {
            this.toUpdate = toUpdate;
        }

        /**
         * The session's copy of the parameter in this version, or null.
         */
        public ParameterDto getToUpdate(String code, String version) {
            return toUpdate.stream()
                    .filter(p -> p.getCode().equals(code)
                            && Objects.equals(version, p.getRegionVersion() == null ? null : p.getRegionVersion().getNumber()))
                    .findFirst().orElse(null);
        }
    }
}

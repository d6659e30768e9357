package pl.dormezo.mpp.mp.api.dto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;

/**
 * A parameter (decision table): its definition, its region version and its levels. A head is the
 * published version; a copy with a session id is that work session's edit.
 */
@Getter
@Setter
@ToString
public class ParameterDto implements Trackable {

    private int id;

    private String code;

    private String label;

    private String description;

    private boolean nullable;

    private boolean cacheable;

    private boolean archive;

    private Date lastUpdate;

    private boolean head;

    private Integer sessionId;

    private String sort;

    private RegionDto region;

    private RegionVersionDto regionVersion;

    private boolean slave;

    private String masterName;

    private boolean distinct;

    private List<CategoryDto> categories = new ArrayList<>();

    private boolean externalSource;

    private String externalDataSource;

    private String externalInMemQuery;

    private String externalNonMemQuery;

    private boolean autoRefresh;

    private String autoRefreshPeriod;

    private List<InputLevelDto> inputLevels = new ArrayList<>();

    private List<OutputLevelDto> outputLevels = new ArrayList<>();

    public int getInputLevelCount() {
        return inputLevels.size();
    }

    public int getOutputLevelCount() {
        return outputLevels.size();
    }

    public int getLevelCount() {
        return getInputLevelCount() + getOutputLevelCount();
    }

    /**
     * Input levels, then output levels: the order of the values in an entry.
     */
    public List<ParameterLevelDto> getAllLevels() {
        List<ParameterLevelDto> levels = new ArrayList<>(inputLevels);
        levels.addAll(outputLevels);
        return levels;
    }

    /**
     * Position (from 1) of the level with this code in {@link #getAllLevels()}, or null when the
     * parameter has no such level.
     */
    public Integer getLevelNo(String levelCode) {
        List<ParameterLevelDto> levels = getAllLevels();
        for (int i = 0; i < levels.size(); i++) {
            if (levels.get(i).getCode().equals(levelCode)) {
                return i + 1;
            }
        }
        return null;
    }

    public void addInputLevel(InputLevelDto level) {
        inputLevels.add(level);
    }

    public void addOutputLevel(OutputLevelDto level) {
        outputLevels.add(level);
    }

    /**
     * The level with this id: the stored id when byId, otherwise the temporary id of a level added
     * on screen; null when there is none.
     */
    public ParameterLevelDto findLevelById(int id, boolean byId) {
        for (ParameterLevelDto level : getAllLevels()) {
            if (byId ? level.getId() == id : level.getNewTmpId() == id) {
                return level;
            }
        }
        return null;
    }

    /**
     * Removes the level with this stored id (when above 0), otherwise the one with this temporary id.
     */
    public void deleteLevelBasedOnId(int id, int tmpId) {
        ParameterLevelDto level = id > 0 ? findLevelById(id, true) : findLevelById(tmpId, false);
        if (level != null) {
            inputLevels.remove(level);
            outputLevels.remove(level);
        }
    }

    /**
     * Moves the level to this position among the levels of its kind.
     */
    public void switchLevelPosition(ParameterLevelDto level, int newIndex) {
        if (level instanceof InputLevelDto) {
            move(inputLevels, (InputLevelDto) level, newIndex);
        } else if (level instanceof OutputLevelDto) {
            move(outputLevels, (OutputLevelDto) level, newIndex);
        }
    }

    private static <T> void move(List<T> levels, T level, int newIndex) {
        if (levels.remove(level)) {
            levels.add(Math.max(0, Math.min(newIndex, levels.size())), level);
        }
    }

    /**
     * Turns an input level (already taken off the parameter) into an output level at this position.
     */
    public OutputLevelDto switchToOutputLevel(InputLevelDto input, int position) {
        inputLevels.remove(input);
        OutputLevelDto output = new OutputLevelDto();
        copyLevel(input, output);
        outputLevels.add(Math.max(0, Math.min(position, outputLevels.size())), output);
        return output;
    }

    /**
     * Turns an output level (already taken off the parameter) into the last input level.
     */
    public InputLevelDto switchToInputLevel(OutputLevelDto output) {
        outputLevels.remove(output);
        InputLevelDto input = new InputLevelDto();
        copyLevel(output, input);
        inputLevels.add(input);
        return input;
    }

    private static void copyLevel(ParameterLevelDto from, ParameterLevelDto to) {
        to.setId(from.getId());
        to.setCode(from.getCode());
        to.setLabel(from.getLabel());
        to.setType(from.getType());
        to.setNewTmpId();
    }
}

/*
 * Holds one attribute definition: the attribute type, code, name and group name are fixed by the
 * constructor, while the default type, default value, id, order and group order are filled in
 * afterwards through setters. Until their setters run, the reference fields stay null and the
 * numbers stay zero. Only the getters declared by HyperonAttributeDefinition are reachable through
 * that interface; id, order and group order are available only on this concrete class.
 */
package pl.dormezo.hyperon.runtime.model;

public class HyperonAttributeDefinitionImpl implements HyperonAttributeDefinition {
    private final String attrType;
    private final String code;
    private final String name;
    private final String groupName;
    /**
     * Mutable and null until setDefaultType is called, so getDefaultType can return null on a
     * freshly built instance.
     */
    private MpDomainAttributeDto.RawType defaultType;
    private String defaultValue;
    /**
     * Default to zero when their setters are never called; none of these three belongs to the
     * HyperonAttributeDefinition contract.
     */
    private int id;
    private int order;
    private int groupOrder;

    public HyperonAttributeDefinitionImpl(String attrType, String code, String name, String groupName) {
        this.attrType = attrType;
        this.code = code;
        this.name = name;
        this.groupName = groupName;
    }

    public void setDefaultType(MpDomainAttributeDto.RawType defaultType) {
        this.defaultType = defaultType;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * @return Typ referencji atrybutu, kod (string) atrybutu *
     */
    @Override
    public String getAttrType() {
        return attrType;
    }

    /**
     * @return Kod (string) atrybutu
     */
    @Override
    public String getCode() {
        return code;
    }

    /**
     * @return Nazwa biznesowa atrybutu
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * @return Kod logiczny atrybutu
     */
    @Override
    public String getProdSysType() {
        // No field backs this value, so every instance answers null whatever was passed to the
        // constructor or setters.
        return null;
    }

    /**
     * @return Nazwa grupy, do której przynależy atrybut
     */
    @Override
    public String getGroupName() {
        return groupName;
    }

    /**
     * @return Domyślny typ elementu
     */
    @Override
    public MpDomainAttributeDto.RawType getDefaultType() {
        return defaultType;
    }

    /**
     * @return Domyślna wartość elementu
     */
    @Override
    public String getDefaultValue() {
        return defaultValue;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getGroupOrder() {
        return groupOrder;
    }

    public void setGroupOrder(int groupOrder) {
        this.groupOrder = groupOrder;
    }
}

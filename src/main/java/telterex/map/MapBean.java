package telterex.map;

/**
 * 地图应用: icon, name and the id MapDialog dispatches on (BAIDU_MAP / GAODE_MAP)
 */
public class MapBean {

    private int mapIcon;
    private String mapName;
    private int tagId;

    public int getMapIcon() {
        return mapIcon;
    }

    public void setMapIcon(int mapIcon) {
        this.mapIcon = mapIcon;
    }

    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }
}

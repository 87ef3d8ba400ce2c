package app.forum.core.manager;

import com.wangjing.dbhelper.model.CityInfoEntity;

import app.base.data.DbManager;

import java.util.List;

/**
 * Reads and writes the saved screen states kept in the database (only what the callers in the
 * build use so far).
 */
public class DiscoverViewStateManager {

    /** The cities saved by the weather city search, in the order they were added. */
    public static List<CityInfoEntity> loadCities() {
        return DbManager.getInstance().getCityDao().list();
    }
}

/*
 * Holds shared SDK constants: activity request codes, a database name, a cache folder, a sync
 * event filter, power levels and the message recall window.
 */
package com.mirotix.matrix.constants;

import com.mirotix.matrix.services.MatrixServices;

import java.io.File;

public class Constants {

    public static final int REQUEST_CODE_CHOOSE = 0x1000000;
    public static final String DB_NAME = "finochatsdk_db";          // 数据库名称

    public static final String AT_ALL_ID = "@all";  //@ALL 配置的ID

    /**
     * Computed when the class is first initialized, by walking from the services singleton to the
     * session's cache directory, so that chain must be ready by then; reading only the
     * compile-time constants does not initialize the class.
     */
    private static final String SDK_DIRECTORY_HOME = MatrixServices.getInstance().getSession().getContext().getCacheDir().getAbsolutePath();
    public static final String SDK_DIRECTORY_ROOM_AVATAR = SDK_DIRECTORY_HOME + File.separator + "RoomAvatar";

    /**
     * JSON filter whose single types array lists fifteen Matrix event type names.
     */
    public static final String FILTER_REQUEST_EVENTS = "{\"types\": [\"m.room.message\",\"m.room.member\",\"m.room.power_levels\",\"m.room.name\",\"m.room.avatar\",\"m.room.topic\",\"m.room.redaction\",\"m.room.encrypted\",\"m.room.encryption\"," +
            "\"m.room.history_visibility\",\"m.call.invite\",\"m.call.candidates\",\"m.call.answer\",\"m.call.hangup\",\"m.room.create\"]}";

    /* 位置消息类型 */
    public static final int REQUEST_CODE_LOCATION_CHOOSE = 0x1000001;
    public static final int REQUEST_CODE_LOCATION_PREVIEW = 0x1000002;
    /* 普通文件消息类型 */
    public static final int REQUEST_CODE_SELECT_DOCUMENT = 0x1000003;


    /**
     * The two ends of the power scale these constants name, admin at 100 and ordinary member at 0.
     */
    public static final int POWER_LEVEL_ADMIN = 100;
    public final static int POWER_LEVEL_ORDINARY_MEMBER = 0;

    // 消息可撤回，且对方可见的时长（毫秒）
    public static final long MSG_REDACT_OVERTIME = 1000 * 60 * 3;

}

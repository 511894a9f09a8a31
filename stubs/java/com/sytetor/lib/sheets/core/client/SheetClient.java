/*
 * Replacement for the maker's sheets library, whose server (a published spreadsheet) can't be had.
 * It reads GET {sheets.url}/{sheetId}/{table}: a JSON array of rows keyed by column name, as the
 * stand-in server in stubs/server serves them. The system property sheets.url sets the server.
 */
package com.sytetor.lib.sheets.core.client;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sytetor.lib.sheets.core.annotation.Column;
import com.sytetor.lib.sheets.core.annotation.Table;
import com.sytetor.lib.sheets.core.model.SheetModel;
import com.sytetor.lib.sheets.core.query.QueryBuilder;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SheetClient {
    private static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
        @Override
        public String translateName(Field field) {
            Column column = field.getAnnotation(Column.class);
            return column == null ? field.getName() : column.value();
        }
    }).create();

    private final String sheetId;

    public SheetClient(String sheetId) {
        this.sheetId = sheetId;
    }

    /** The rows of the model's table whose id column (the model's first column) equals the query's id. */
    public List<SheetModel> query(QueryBuilder query) throws IOException {
        URL url = new URL(System.getProperty("sheets.url", "http://localhost:8089") + "/" + sheetId + "/"
                + query.modelClass.getAnnotation(Table.class).value());
        String idColumn = null;
        for (Field field : query.modelClass.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                idColumn = field.getAnnotation(Column.class).value();
                break;
            }
        }
        List<SheetModel> result = new ArrayList<>();
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            for (JsonElement row : JsonParser.parseReader(reader).getAsJsonArray()) {
                JsonElement id = row.getAsJsonObject().get(idColumn);
                if (id != null && id.getAsString().equals(String.valueOf(query.id))) {
                    result.add(GSON.fromJson(row, query.modelClass));
                }
            }
        }
        return result;
    }
}

/*
 * A dialog for one player entry. The constructor starts a background HTTP lookup of past names.
 * Each render pass draws a fixed 280 by 170 panel with a header, up to four past names, and a
 * preview of the player entity. The lookup stores its result in volatile fields that render reads
 * on every frame. A parsed response is merged through NicknameDatabase.updateAndGetHistory, and
 * any other outcome falls back to NicknameDatabase.getLocalHistory. The preview uses the live
 * entity with the same UUID when the world has one, or otherwise a constructed class_745 kept in a
 * static cache.
 */
package net.pelveno.classictabinspector.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.pelveno.classictabinspector.ClassicTabInspectorMod;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_490;
import net.minecraft.class_5250;
import net.minecraft.class_640;
import net.minecraft.class_745;

public class PlayerInspectorScreen extends class_437 {
    private final class_640 playerInfo;

    /**
     * The cache is shared by all instances and keyed by UUID. Entries are never removed one by
     * one; the whole map is cleared when a cached entry belongs to a world other than the current
     * one.
     */
    private static final Map<UUID, class_745> dummyPlayerCache = new HashMap<>();

    /**
     * fetchedHistory is written before loadingHistory is set to false, so a frame that sees
     * loading finished also sees the list.
     */
    private volatile List<String> fetchedHistory = null;
    private volatile boolean loadingHistory = true;

    public PlayerInspectorScreen(class_640 playerInfo) {
        super(class_2561.method_43471("tabprofiles.inspector.title"));
        this.playerInfo = playerInfo;

        final UUID uuid = playerInfo.method_2966().id();
        final String currentName = playerInfo.method_2966().name();

        // The task runs on the common pool and is not cancelled when the screen closes; it only
        // writes to this instance's fields and to the database.
        CompletableFuture.runAsync(() -> {
            try {
                HttpClient client = HttpClient.newHttpClient();
                HttpRequest request = HttpRequest.newBuilder()
                        .uri(URI.create(System.getProperty("tabprofiles.historyApi", "https://api.crafty.gg/api/v2/players/") + uuid.toString()))
                        .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) ClassicTabInspector/1.0")
                        .timeout(Duration.ofSeconds(6))
                        .build();

                HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
                // Any status other than 200 falls through to the local history below.
                if (response.statusCode() == 200) {
                    JsonObject json = JsonParser.parseString(response.body()).getAsJsonObject();
                    // The expected shape is an object with data.usernames as an array of objects,
                    // each holding a username. A missing or null data or usernames field falls
                    // back to local history.
                    if (json.has("data") && !json.get("data").isJsonNull()) {
                        JsonObject data = json.getAsJsonObject("data");
                        if (data.has("usernames") && !data.get("usernames").isJsonNull()) {
                            JsonArray usernames = data.getAsJsonArray("usernames");
                            List<String> names = new ArrayList<>();
                            for (int i = 0; i < usernames.size(); i++) {
                                // An array element that is not an object throws, and the catch
                                // below routes that to local history.
                                JsonObject usernameEntry = usernames.get(i).getAsJsonObject();
                                if (usernameEntry.has("username")) {
                                    names.add(usernameEntry.get("username").getAsString());
                                }
                            }
                            this.fetchedHistory = NicknameDatabase.updateAndGetHistory(uuid, currentName, names);
                            this.loadingHistory = false;
                            // Returning here skips the local fallback once the remote names have
                            // been merged.
                            return;
                        }
                    }
                }
            } catch (Throwable t) {
                ClassicTabInspectorMod.LOGGER.error("Failed to fetch name history for " + currentName, t);
            }

            // This point is reached after a non-200 status, a missing field, or any exception.
            this.fetchedHistory = NicknameDatabase.getLocalHistory(uuid, currentName);
            this.loadingHistory = false;
        });
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        int dialogWidth = 280;
        int dialogHeight = 170;
        // The dialog is centered; for example, a width of 480 gives left = (480 - 280) / 2 = 100.
        // The dimensions must match the ones used in method_25394 so that the button lines up with
        // the drawn panel.
        int left = (this.field_22789 - dialogWidth) / 2;
        int bottom = (this.field_22790 + dialogHeight) / 2;

        int buttonWidth = 110;
        int buttonHeight = 20;
        class_4185 doneButton = class_4185.method_46430(
                        class_2561.method_43471("gui.done"),
                        button -> this.method_25419()
                )
                .method_46434(left + 15, bottom - 30, buttonWidth, buttonHeight)
                .method_46431();
        this.method_37063(doneButton);
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Стандартный фон рисуется здесь один раз: собственный method_25420 пуст,
        // поэтому super.method_25394 его повторно не отрисует.
        super.method_25420(guiGraphics, mouseX, mouseY, partialTick);

        int dialogWidth = 280;
        int dialogHeight = 170;
        int left = (this.field_22789 - dialogWidth) / 2;
        int top = (this.field_22790 - dialogHeight) / 2;
        int right = left + dialogWidth;
        int bottom = top + dialogHeight;

        // The inner fill is inset by 2 px, which leaves a 2 px gradient border around a dark body.
        guiGraphics.method_25296(left, top, right, bottom, 0xFF00F2FE, 0xFF4FACFE);
        guiGraphics.method_25294(left + 2, top + 2, right - 2, bottom - 2, 0xFF121216);

        class_5250 headerTitle = class_2561.method_43471("tabprofiles.inspector.title");
        guiGraphics.method_51439(this.field_22793, headerTitle, left + 15, top + 14, 0xFF00F2FE, true);

        class_2561 displayName = this.field_22787.field_1705.method_1750().method_1918(playerInfo);
        guiGraphics.method_51439(this.field_22793, displayName, left + 15, top + 26, 0xFFFFFFFF, true);

        guiGraphics.method_25294(left + 15, top + 39, left + 135, top + 40, 0xFF33333E);

        class_5250 historyTitle = class_2561.method_43471("tabprofiles.inspector.history");
        guiGraphics.method_51439(this.field_22793, historyTitle, left + 15, top + 47, 0xFF88888E, true);

        int textY = top + 60;
        // The loading text stays until the background task sets loadingHistory to false.
        if (loadingHistory) {
            class_5250 loadingText = class_2561.method_43471("tabprofiles.inspector.loading");
            guiGraphics.method_51439(this.field_22793, loadingText, left + 20, textY, 0xFF888888, true);
        } else {
            List<String> pastNames = fetchedHistory != null ? fetchedHistory : new ArrayList<>();
            // At most four names are shown, 11 px apart, at top+60, 71, 82 and 93; any further
            // names are not drawn.
            for (int i = 0; i < Math.min(pastNames.size(), 4); i++) {
                class_5250 nameHistoryItem = class_2561.method_43469("tabprofiles.inspector.history_item", pastNames.get(i));
                guiGraphics.method_51439(this.field_22793, nameHistoryItem, left + 20, textY, 0xFFDCDCDC, true);
                textY += 11;
            }
            // Nothing was drawn in the loop in this case, so textY is still top+60.
            if (pastNames.isEmpty()) {
                class_5250 noHistoryText = class_2561.method_43471("tabprofiles.inspector.no_history");
                guiGraphics.method_51439(this.field_22793, noHistoryText, left + 20, textY, 0xFF666666, true);
            }
        }

        // The preview box spans from left+148 to right-10 and from top+10 to bottom-10, which is
        // 122 by 150 px.
        int standX1 = left + 148;
        int standY1 = top + 10;
        int standX2 = right - 10;
        int standY2 = bottom - 10;

        guiGraphics.method_25294(standX1, standY1, standX2, standY2, 0xFF18181E);
        // These four 1 px strips draw an outline just outside the box.
        guiGraphics.method_25294(standX1 - 1, standY1 - 1, standX2 + 1, standY1, 0xFF33333E);
        guiGraphics.method_25294(standX1 - 1, standY2, standX2 + 1, standY2 + 1, 0xFF33333E);
        guiGraphics.method_25294(standX1 - 1, standY1, standX1, standY2, 0xFF33333E);
        guiGraphics.method_25294(standX2, standY1, standX2 + 1, standY2, 0xFF33333E);

        UUID playerUuid = this.playerInfo.method_2966().id();
        class_1309 renderEntity = null;

        if (this.field_22787.field_1687 != null) {
            // A player entity with this UUID that is present in the current world takes precedence
            // over any cached copy.
            class_1657 livePlayer = this.field_22787.field_1687.method_18470(playerUuid);
            if (livePlayer != null) {
                renderEntity = livePlayer;
            } else {
                class_745 cached = dummyPlayerCache.get(playerUuid);
                // The cached entity was built for an earlier world, so every entry is dropped, not
                // only this one.
                if (cached != null && cached.method_73183() != this.field_22787.field_1687) {
                    dummyPlayerCache.clear();
                    cached = null;
                }
                if (cached == null) {
                    // A new entity is built from the current world and this entry's profile, and
                    // is then reused on later frames.
                    cached = new class_745(this.field_22787.field_1687, this.playerInfo.method_2966());
                    dummyPlayerCache.put(playerUuid, cached);
                }
                renderEntity = cached;
            }
        }

        if (renderEntity != null) {
            int entityX1 = standX1 + 4;
            int entityY1 = standY1 + 5;
            int entityX2 = standX2 - 4;
            int entityY2 = standY2 - 5;
            int scale = 52;

            // The entity is drawn inset 4 px horizontally and 5 px vertically inside the box, and
            // the mouse coordinates are passed along with it.
            class_490.method_2486(guiGraphics, entityX1, entityY1, entityX2, entityY2, scale, 0.0625f, mouseX, mouseY, renderEntity);
        } else {
            // A centered question mark is drawn only when there is no world, because that is the
            // only case that leaves renderEntity null.
            int centerX = (standX1 + standX2) / 2;
            int centerY = (standY1 + standY2) / 2;
            guiGraphics.method_25300(this.field_22793, "?", centerX, centerY - 4, 0xFF777777);
        }

        // This is called last so that the done button is drawn on top of the panel.
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void method_25420(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Пустой override: фон уже отрисован в method_25394
    }

    public boolean method_25421() {
        return false;
    }
}

package offline;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/** Moves the ids of an old action file (one a line) into the StatusKeeper, then deletes the file. */
public final class ActionFileUpgrader {
    private ActionFileUpgrader() {}

    public static void upgrade(File file, Object idProvider, StatusKeeper keeper, boolean deleteOnFailure,
                               boolean addAsCompleted) throws IOException {
        if (!file.exists()) return;
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.trim().isEmpty()) keeper.put(line.trim(), addAsCompleted ? "completed" : "queued");
            }
        } catch (IOException e) {
            if (deleteOnFailure) file.delete();
            throw e;
        }
        file.delete();
    }
}

/*
 * Shows a blocking Swing error dialog with no parent window, titled "Ошибка" (Error) and reading
 * "он рядом" (he is near).
 */
package modding.abyssofterror.AbyssOfTerrorMOD.events;

import javax.swing.JOptionPane;

public class ErrorScript {
    public static void runError() {
        JOptionPane.showMessageDialog(
                null,
                "он рядом",
                "Ошибка",
                JOptionPane.ERROR_MESSAGE
        );
    }
}

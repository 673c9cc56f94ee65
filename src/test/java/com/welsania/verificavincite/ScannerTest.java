/*
 * Opens the barcode scanner the way a check screen does, by taking the intent the draw-ticket
 * screen starts for a result. It checks that the torch button switches its label back and forth
 * when the device has a flash, and is hidden when it has none.
 */
package com.welsania.verificavincite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ScannerTest extends AppTestCase {

    /** The scanner screen as a check screen opens it. */
    CustomScannerActivity openScanner() {
        // The scanner is built from the captured request, so any extras the check screen sets
        // reach it as they would on a device.
        ActivityQrCode lotto = Robolectric.buildActivity(ActivityQrCode.class).setup().get();
        click(lotto, R.id.btnVerifica);
        Intent request = shadowOf(lotto).getNextStartedActivityForResult().intent;
        assertEquals(CustomScannerActivity.class.getName(), request.getComponent().getClassName());
        return Robolectric.buildActivity(CustomScannerActivity.class, request).setup().get();
    }

    @Test
    public void theTorchButtonSwitchesTheTorchAndItsLabel() {
        // The flash feature must be set before the scanner is created, because the button's
        // visibility is decided at setup.
        shadowOf(context.getPackageManager()).setSystemFeature("android.hardware.camera.flash", true);
        CustomScannerActivity scanner = openScanner();
        Button torch = scanner.findViewById(R.id.switch_flashlight);
        assertEquals("Accendi la torcia", torch.getText().toString());
        // Each click flips the torch, and the label always names the next action: turn on, then
        // turn off.
        torch.performClick();
        assertEquals("Spegni la torcia", torch.getText().toString());
        torch.performClick();
        assertEquals("Accendi la torcia", torch.getText().toString());
    }

    @Test
    public void withoutAFlashThereIsNoTorchButton() {
        shadowOf(context.getPackageManager()).setSystemFeature("android.hardware.camera.flash", false);
        assertEquals(View.GONE, openScanner().findViewById(R.id.switch_flashlight).getVisibility());
    }
}

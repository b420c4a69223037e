package br.com.brisaro.am2.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.ResultReceiver;

import br.com.brisaro.am2.domain.PanelModel;

import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.DiscoveryDevice;

/** LAN search: the request reaches the device and its tagged reply becomes one result, then the search ends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UDPServiceTest {

    @Test
    public void discoveryReportsTheAnsweringPanel() throws Exception {
        // The app binds the fixed port 30303: test runs sharing this machine take turns.
        try (FileChannel channel = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "am2-udp-30303.lock"),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE);
             FileLock lock = channel.lock()) {
            discover();
        }
    }

    private void discover() throws Exception {
        DiscoveryDevice device = new DiscoveryDevice(0, "Active 20 Ultra", "Garage").start();
        System.setProperty("discovery.port", String.valueOf(device.getPort()));
        try {
            DhcpInfo dhcp = new DhcpInfo();
            dhcp.ipAddress = 0x0100007F;  // 127.0.0.1, lowest byte first
            dhcp.netmask = 0x000000FF;    // 255.0.0.0
            shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
            final List<String> results = new ArrayList<>();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), UDPService.class)
                    .putExtra("receiverTag", new ResultReceiver(null) {
                        @Override
                        protected void onReceiveResult(int resultCode, Bundle resultData) {
                            results.add(resultData.getString("ServiceTag"));
                        }
                    });
            UDPService service = Robolectric.buildService(UDPService.class, intent).create().get();
            service.onHandleIntent(intent);

            assertEquals(2, results.size());
            assertEquals(PanelModel.ACTIVE_20_ULTRA + ";1.0.0;00:1A:2B:3C:4D:5E;127.0.0.1;Garage", results.get(0));
            assertEquals("DialogDismiss", results.get(1));
        } finally {
            System.clearProperty("discovery.port");
            device.stop();
        }
    }
}

/*
 * Holds a subnet's network and broadcast addresses, the address after its broadcast, its prefix
 * length and the number of hosts asked for. It renders these as dotted decimal or spaced 32-bit
 * binary strings. Addresses are unsigned 32-bit values held in longs. The one-argument constructor
 * sets only the prefix, leaving other fields zero, so for it only the mask and wildcard getters
 * are meaningful.
 */
package uk.co.elrero.subnetcalculator;

public class Network {
    private long networkAddress, broadcastAddress, nextAddress, netMask;
    private int requiredHosts;

    public Network(long networkAddress, long broadcastAddress,
                   long nextAddress, long netMask,
                   int requiredHosts) {
        this.networkAddress = networkAddress;
        this.broadcastAddress = broadcastAddress;
        this.nextAddress = nextAddress;
        this.netMask = netMask;
        this.requiredHosts = requiredHosts;
    }

    public Network(long netMask) {
        this.netMask = netMask;
    }

    /**
     * Rounds half up by adding 0.5 before truncating, e.g. 50 hosts in a /26 with 62 usable gives
     * 5000 / 62 = 80.6, reported as 81.
     */
    public int getUsagePercent() {
        return (int)((requiredHosts * 100.0/getAvailableHosts()) + 0.5);
    }

    public long getAvailableHosts() {
        // Excludes the network and broadcast addresses, e.g. a /24 running from .0 to .255 gives
        // 255 - 0 - 1 = 254.
        return broadcastAddress - networkAddress - 1;
    }

    public long getNetworkAddress() {
        return networkAddress;
    }

    public long getBroadcastAddress() {
        return broadcastAddress;
    }

    public long getNextAddress() {
        return nextAddress;
    }

    public long getNetMask() {
        return netMask;
    }

    public int getRequiredHosts() {
        return requiredHosts;
    }

    public String getNetworkAddressDec() {
        return toIP(networkAddress);
    }

    public String getBroadcastAddressDec() {
        return toIP(broadcastAddress);
    }

    public String getSubnetMaskDec() {
        // The mask is 2^32 minus the block size 2^(32 - prefix); for /24 that is 4294967296 - 256
        // = 4294967040, shown as 255.255.255.0.
        long subnetMask = 4294967296L - Double.valueOf(Math.pow(2, 32L - netMask)).longValue();
        return toIP(subnetMask);
    }

    public String getFirstAddressDec() {
        return toIP(networkAddress + 1);
    }

    public String getLastAddressDec() {
        return toIP(broadcastAddress - 1);
    }

    public String getNetworkAddressBin() {
        return toBinary(networkAddress);
    }

    public String getBroadcastAddressBin() {
        return toBinary(broadcastAddress);
    }

    public String getSubnetMaskBin() {
        long subnetMask = 4294967296L - Double.valueOf(Math.pow(2, 32L - netMask)).longValue();
        return toBinary(subnetMask);
    }

    public String getFirstAddressBin() {
        return toBinary(networkAddress + 1);
    }

    public String getLastAddressBin() {
        return toBinary(broadcastAddress - 1);
    }

    public String getSubnetMaskWildcardDec() {
        // The wildcard is the block size minus 1, the mask's complement; /24 gives 255, shown as
        // 0.0.0.255.
        return toIP(Double.valueOf(Math.pow(2, 32L - netMask)).longValue()-1);
    }

    public String getSubnetMaskWildcardBin() {
        return toBinary(Double.valueOf(Math.pow(2, 32L - netMask)).longValue()-1);
    }

    private String toBinary(long ipAddress) {
        // Pads to 32 digits, then inserts a space at 24, 16 and 8 so each octet stands apart, e.g.
        // 255 becomes "00000000 00000000 00000000 11111111".
        StringBuilder binary = new StringBuilder(String.format("%32s",
                Long.toString(ipAddress, 2)).replace(' ', '0'));
        int idx = binary.length() - 8;
        while(idx > 0) {
            binary.insert(idx, " ");
            idx -= 8;
        }
        return binary.toString();
    }

    private String toIP(long ipAddress) {
        // Shifts each octet down and masks it to 0-255, the most significant octet first.
        return ((ipAddress >> 24) & 0xFF) + "."
                + ((ipAddress >> 16) & 0xFF) + "."
                + ((ipAddress >> 8) & 0xFF) + "."
                + (ipAddress & 0xFF);

    }
}

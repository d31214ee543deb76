package uk.co.elrero.subnetcalculator;

import java.util.ArrayList;
import java.util.Collections;

public class Calculation {

    // creates a new binary string with char x Length
    private String newBinary(long Length, char Char) {
        // Pads an empty string to Length spaces and swaps each space for Char, e.g. (3,'1') gives
        // "111"; Length 0 gives "".
        return Length == 0 ? "" : String.format("%" + Length + "s", "").replace(' ', Char);
    }

    // calculates the number of bits required to accommodate the required number of hosts
    private int getBitsForHost(int Size) {
        int subnetBits = 0;
        long sizeBits = 0;
        while (sizeBits - 2 < Size) {
            subnetBits += 1;
            sizeBits = (long) Math.pow(2, subnetBits);
        }
        return subnetBits;
    }

    /**
     * Variable-length subnetting: packs the requested subnets one after another inside a major
     * network.
     */
    public class VLSM {
        private Subnet subnetCalculator = new Subnet();
        private boolean exhausted = false;

        // Iterates network stack to calculate subnets, where the list of requested subnets is not in order
        public ArrayList<Network> Calculate (long ipAddress, long netMask, ArrayList<Integer> networkSizes) {
            // gets network details
            Network majorNetwork = subnetCalculator.Calculate(ipAddress, netMask, 0);
            ArrayList<Network> networks = new ArrayList<Network>();
            long nextAddress = majorNetwork.getNetworkAddress();

            // networkSizes arraylist is a clone to preseve the original
            // and sorted in descending order to allocate largest to smallest
            ArrayList<Integer> NetworkSizesSorted = (ArrayList<Integer>) networkSizes.clone();
            // Allocating largest first keeps each block aligned to its own size, because every
            // earlier block is a larger or equal power of two.
            Collections.sort(NetworkSizesSorted, Collections.reverseOrder());

            // Loops through the network Sizes to generate subnet for each iteration
            for (int i = 0; i < NetworkSizesSorted.size(); i++) {
                int hostBits = getBitsForHost(NetworkSizesSorted.get(i));

                // Checks to see if the major network has run out of room for this subnet
                if (nextAddress + (long) Math.pow(2, hostBits) - 1 > majorNetwork.getBroadcastAddress()) {
                    exhausted = true;
                    break;
                } else {
                    exhausted = false;
                }

                // calculates the required additional bits for the subnet based on given size
                long calculatedNetworkMask = 32-hostBits;

                // With adjusted netmask, calculate next available subnet from the main stack
                Network network = subnetCalculator.Calculate(nextAddress, calculatedNetworkMask, NetworkSizesSorted.get(i));
                networks.add(network);

                // update the next available address
                nextAddress = network.getNextAddress();
            }
            return networks;
        }

        public boolean isExhausted() {
            // Indicates whether the major network has insufficient hosts/addressing for the required subnets
            return exhausted;
        }
    }

    public class Subnet {

        /**
         * netMask is a prefix length from 0 to 32; ipAddress is masked down to the start of its
         * block, so an unaligned address is rounded down.
         */
        public Network Calculate (long ipAddress, long netMask, int requiredHosts) {
            // create the subnetmask from the given input
            long subnetMask = Long.parseLong(newBinary(netMask,'1') +
                    newBinary(32-netMask,'0'), 2);

            // create the wildcard mask from the given subnetmask
            long wildcardMask = Long.parseLong(newBinary(netMask,'0') +
                    newBinary(32-netMask,'1'), 2);

            // create the subnet address from the given IP and calculate the high and low ranges
            long networkAddress = ipAddress & subnetMask;
            long broadcastAddress = networkAddress | wildcardMask;
            // The address just past the broadcast is where the next subnet in the stack starts.
            long nextAddress = broadcastAddress + 1;

            // creates a network object using the required input
            Network network = new Network(networkAddress, broadcastAddress, nextAddress, netMask, requiredHosts);

            // returns the network for use.
            return network;
        }
    }

}

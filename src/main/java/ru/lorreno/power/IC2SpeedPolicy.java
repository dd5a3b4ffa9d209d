/*
 * Slows selected IC2 machines and one heating-machine class by rewriting their bytecode with ASM
 * as the Forge launch class loader defines them. The nested Transformer is the entry point. For
 * each pinned class it calls verifyArtifact, which checks the jar the class comes from, and then
 * patch, which checks the original class digest, applies that class's edits and stamps a marker
 * field. Edits are mostly doubled durations, halved rates or halved heat, plus a tick gate for two
 * machines. Results are kept in static maps that appliedTargets exposes. The public static helpers
 * are called at run time by the injected code and reach tile fields and NBT methods by reflection.
 */
package ru.lorreno.power;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraft.launchwrapper.Launch;
import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Forge orders coremods by SortingIndex, so this high value registers the transformer after
 * lower-indexed plugins. The exclusion is a prefix match, so it also covers the nested Transformer
 * class.
 */
@IFMLLoadingPlugin.Name("Minecraft1122IC2Processing")
@IFMLLoadingPlugin.MCVersion("1.12.2")
@IFMLLoadingPlugin.SortingIndex(10000)
@IFMLLoadingPlugin.TransformerExclusions("ru.lorreno.power.IC2SpeedPolicy")
public final class IC2SpeedPolicy implements IFMLLoadingPlugin {
    /**
     * Package prefix that every pinned IC2 target name is built from.
     */
    private static final String BASE = "ic2.core.block.machine.tileentity.";
    private static final String ADV = "com.chocohead.AdvMachines.te.TileEntityHeatingMachine";
    /**
     * Name of the static String field added to each patched class. Its presence tells patch the
     * class was already rewritten.
     */
    private static final String MARKER="pack$ic2_speed_v1";
    /**
     * NBT key under which saveStandardTiming stores operationLength and from which
     * restoreStandardTiming reads it back.
     */
    public static final String PERSISTED_LENGTH_KEY="pack$ic2_operationLength";
    /**
     * Target class name mapped to the SHA-256 hex of its original class file. Insertion order is
     * kept, so targets() lists them in the order put below.
     */
    private static final Map<String,String> PINNED=new LinkedHashMap<>();
    /**
     * Class name mapped to the number of edits patch made. It is filled only when patch runs with
     * record set.
     */
    private static final Map<String,Integer> APPLIED=new ConcurrentHashMap<>();
    /**
     * Class name mapped to the SHA-256 of the bytes patch produced. The marker check compares
     * against it.
     */
    private static final Map<String,String> APPLIED_BYTES=new ConcurrentHashMap<>();
    /**
     * Cache key of path, size and modification time mapped to the jar digest that was confirmed
     * for it.
     */
    private static final Map<String,String> VERIFIED_ARTIFACTS=new ConcurrentHashMap<>();

    static {
        PINNED.put(BASE+"TileEntityStandardMachine","4936980003f7239e326ca14f2247e4e0f0989990b8fede3ae9bf98feff7e2b6d");
        PINNED.put(BASE+"TileEntityInduction","f9f602f4a4db1f60b3c669129ec7dac3c5162ddec5be88000828ab37dde75994");
        PINNED.put(BASE+"TileEntityScanner","48ecc250293492f65f6bd8b90146fb35c0fe5786773a3756ee8e95b9c5d7380b");
        PINNED.put(BASE+"TileEntityReplicator","4316eb993f6debe082a61c3b30bd665e613ac9bb7cec7b39917deb1bb89779a3");
        PINNED.put(BASE+"TileEntityIronFurnace","87174a07f8339386bff39165000c23b4f534f39a4173d7d0b5ac4611c12c0d81");
        PINNED.put(BASE+"TileEntityElectrolyzer","9dbac9b7fb27ab34b8c36eecf253fdccb2bb7d1f1112c178743378223e5f5357");
        PINNED.put(BASE+"TileEntityFermenter","853ff596726f7df8816f731de212cbabe38ea9a52327c501962492c3c2b1bf14");
        PINNED.put(ADV,"f28f7e43becd6ceeac8ffb08afbac4a86da93600ebf14ce22adf51904bd25d02");
    }

    /**
     * The one transformer Forge instantiates. This plugin supplies no mod container, setup class
     * or access transformer, and ignores the injected data.
     */
    @Override public String[] getASMTransformerClass() { return new String[]{Transformer.class.getName()}; }
    @Override public String getModContainerClass() { return null; }
    @Override public String getSetupClass() { return null; }
    @Override public void injectData(Map<String, Object> data) {}
    @Override public String getAccessTransformerClass() { return null; }
    /**
     * Sorted copy, so callers get a snapshot ordered by class name that later patches don't alter.
     */
    public static Map<String,Integer> appliedTargets() { return new TreeMap<>(APPLIED); }
    public static Set<String> targets() { return Collections.unmodifiableSet(PINNED.keySet()); }

    /**
     * Every check in this class fails through here, so any mismatch aborts class loading with an
     * IllegalStateException.
     */
    private static void require(boolean ok,String reason) {
        if(!ok) throw new IllegalStateException("IC2 speed pinned hook: "+reason);
    }

    /**
     * Lowercase hex SHA-256, 64 characters, in the same form as the PINNED values.
     */
    private static String sha(byte[] bytes) {
        try {
            StringBuilder out=new StringBuilder();
            for(byte b:MessageDigest.getInstance("SHA-256").digest(bytes)) out.append(String.format(Locale.ROOT,"%02x",b&255));
            return out.toString();
        } catch(Exception error) { throw new IllegalStateException(error); }
    }

    /**
     * Confirms that the class resource sits inside a local jar with the expected file name and
     * whole-file SHA-256. The heating-machine class is checked against its own jar and every other
     * target against the IC2 jar.
     */
    private static void verifyArtifact(String name) throws IOException {
        URL resource=Launch.classLoader.findResource(name.replace('.','/')+".class");
        require(resource!=null&&resource.getProtocol().equals("jar"),"target is not in a vendor JAR "+name);
        JarURLConnection connection=(JarURLConnection)resource.openConnection();
        // Makes the connection open the archive freshly rather than reuse a cached jar handle.
        connection.setUseCaches(false);
        URL archive=connection.getJarFileURL();
        require(archive.getProtocol().equals("file"),"non-local target artifact "+name);
        Path path;
        // A file URL that is not a valid URI is reported as an IOException, which the Transformer
        // turns into a load failure.
        try { path=Paths.get(archive.toURI()); } catch(URISyntaxException error) { throw new IOException(error); }
        String filename=name.equals(ADV)?"Advanced Machines-61.0.1.jar":"industrialcraft-2-2.8.222-ex112.jar";
        String expected=name.equals(ADV)
                ?"6092ffec5a1eff36c0a03225a46d45eb74fd7986023789391626c60437e4d9c4"
                :"f96b1886b6d060b308fb811029d5c5cc76deb17b835aa368dcb6071f2de290d4";
        require(path.getFileName().toString().equals(filename),"unexpected target artifact filename "+path);
        // Skip rehashing an archive already verified with the same path, size and modification time
        String cache=path.toAbsolutePath().normalize()+":"+Files.size(path)+":"+Files.getLastModifiedTime(path).toMillis();
        if(expected.equals(VERIFIED_ARTIFACTS.get(cache))) return;
        // Streams the whole jar in 32 KiB chunks rather than loading it into memory.
        try (InputStream input=Files.newInputStream(path)) {
            MessageDigest digest=MessageDigest.getInstance("SHA-256");
            byte[] buffer=new byte[32768]; int n;
            while((n=input.read(buffer))!=-1) digest.update(buffer,0,n);
            StringBuilder actual=new StringBuilder();
            for(byte value:digest.digest()) actual.append(String.format(Locale.ROOT,"%02x",value&255));
            require(expected.equals(actual.toString()),"unexpected vendor artifact SHA-256 "+path);
        } catch(NoSuchAlgorithmException error) { throw new IllegalStateException(error); }
        // Stored only after the digest matched, so a failed check is retried on the next target
        // from that jar.
        VERIFIED_ARTIFACTS.put(cache,expected);
    }

    /**
     * Returns the single method with this exact name and descriptor. It fails if there is none or
     * more than one.
     */
    private static MethodNode method(ClassNode node,String name,String desc) {
        MethodNode found=null;
        for(MethodNode method:node.methods) if(method.name.equals(name)&&method.desc.equals(desc)) {
            require(found==null,"duplicate method "+node.name+"."+name);
            found=method;
        }
        require(found!=null,"missing method "+node.name+"."+name+desc);
        return found;
    }

    // Adds an unmodified public synthetic copy of the method under the given name
    private static void baseline(ClassNode node,MethodNode original,String name) {
        // Any method with that name, whatever its descriptor, counts as a clash.
        for(MethodNode method:node.methods) require(!method.name.equals(name),"unexpected preexisting audit method "+name);
        // Keeps the static and other flags but forces public visibility. A copy of a private
        // method can therefore be called with INVOKEVIRTUAL.
        MethodNode copy=new MethodNode(
                Opcodes.ASM5,(original.access&~(Opcodes.ACC_PROTECTED|Opcodes.ACC_PRIVATE))
                |Opcodes.ACC_PUBLIC|Opcodes.ACC_SYNTHETIC,name,original.desc,original.signature,
                original.exceptions.toArray(new String[0]));
        // Replays the original's code, try blocks, locals and annotations into the copy before any
        // edits below touch the original.
        original.accept(copy);
        node.methods.add(copy);
    }

    /**
     * Pulls a constant from BIPUSH/SIPUSH (as an Integer) or LDC (as its boxed value). Other
     * instructions give null, which never equals a non-null from.
     */
    private static Object constant(AbstractInsnNode instruction) {
        if(instruction instanceof IntInsnNode) return ((IntInsnNode)instruction).operand;
        if(instruction instanceof LdcInsnNode) return ((LdcInsnNode)instruction).cst;
        return null;
    }

    /**
     * Replaces every matching constant with an LDC of to. Matching uses equals on boxed values, so
     * Integer 160 and Double 160.0 never match each other.
     */
    private static int replace(MethodNode method,Object from,Object to) {
        int count=0;
        for(AbstractInsnNode instruction=method.instructions.getFirst();instruction!=null;) {
            // Taken before set, because set unlinks the replaced node and its getNext would no
            // longer lead on.
            AbstractInsnNode next=instruction.getNext();
            if(from.equals(constant(instruction))) {
                method.instructions.set(instruction,new LdcInsnNode(to));
                count++;
            }
            instruction=next;
        }
        return count;
    }

    /**
     * Each rule key is "name|descriptor" mapped to the exact number of replacements expected in
     * that method. Any other count aborts the load. For example, Induction's rules give 1 + 1, so
     * 4000 becomes 8000 twice and the total is 2.
     */
    private static int changeConstants(ClassNode node,Object from,Object to,Map<String,Integer> methods) {
        int total=0;
        for(Map.Entry<String,Integer> rule:methods.entrySet()) {
            // The split limit of 2 keeps any further '|' inside the descriptor part.
            String[] signature=rule.getKey().split("\\|",2);
            int count=replace(method(node,signature[0],signature[1]),from,to);
            require(count==rule.getValue(),node.name+" "+rule.getKey()+" expected constants="+rule.getValue()+", found="+count);
            total+=count;
        }
        return total;
    }

    /**
     * Reads alternating name/count arguments into an ordered map. An odd number of arguments fails
     * on the missing count.
     */
    private static Map<String,Integer> rules(Object... rows) {
        Map<String,Integer> rules=new LinkedHashMap<>();
        for(int i=0;i<rows.length;i+=2) rules.put((String)rows[i],(Integer)rows[i+1]);
        return rules;
    }

    /**
     * bytes may already carry other transformers' edits, while original is the class file that
     * must match the pinned digest. Non-target names and null bytes pass through untouched.
     */
    static byte[] patch(String name,byte[] bytes,byte[] original,boolean record) {
        String expected=PINNED.get(name);
        if(expected==null||bytes==null) return bytes;
        require(original!=null&&expected.equals(sha(original)),"unexpected original class SHA-256 "+name);
        ClassNode node=new ClassNode(Opcodes.ASM5);
        new ClassReader(bytes).accept(node,0);
        require(node.name.equals(name.replace('.','/')),"class name mismatch "+name);
        // A class that already has the marker is returned as is, but only if its marker value is
        // "v1" and its digest equals what this code recorded for its own output.
        for(FieldNode field:node.fields) if(field.name.equals(MARKER)) {
            require("v1".equals(field.value)
                    &&sha(bytes).equals(APPLIED_BYTES.get(name)),"unrecognized/modified preexisting speed marker "+name);
            return bytes;
        }
        int changes=0;
        // Doubles the value returned by every getOperationLength(int) call in setOverclockRates.
        // For example, 300 ticks becomes 600. The call then persists operationLength in NBT.
        if(name.endsWith("TileEntityStandardMachine")) {
            MethodNode rates=method(node,"setOverclockRates","()V");
            baseline(node,rates,"pack$nativeSetOverclockRates");
            for(AbstractInsnNode instruction=rates.instructions.getFirst();instruction!=null;instruction=instruction.getNext())
                if(instruction instanceof MethodInsnNode) {
                    MethodInsnNode call=(MethodInsnNode)instruction;
                    if(call.owner.equals("ic2/core/block/invslot/InvSlotUpgrade")
                            &&call.name.equals("getOperationLength")&&call.desc.equals("(I)I")) {
                        InsnList twice=new InsnList();
                        twice.add(new InsnNode(Opcodes.ICONST_2));
                        twice.add(new InsnNode(Opcodes.IMUL));
                        // Inserted right after the call, so the multiply acts on its int result
                        // before anything consumes it.
                        rates.instructions.insert(instruction,twice);
                        changes++;
                    }
                }
            require(changes==1,"standard operationLength composition count "+changes);
            MethodNode read=nbtMethod(node,false),write=nbtMethod(node,true);
            // The standard-machine changes total 3: one multiply plus one hook in each NBT method.
            changes+=nbtHook(read,Opcodes.RETURN,"restoreStandardTiming")
                    +nbtHook(write,Opcodes.ARETURN,"saveStandardTiming");
        } else if(name.endsWith("TileEntityInduction")) {
            baseline(node,method(node,"updateEntityServer","()V"),"pack$nativeUpdateEntityServer");
            changes=changeConstants(node,4000,8000,rules(
                    "updateEntityServer|()V",1,
                    "gaugeProgressScaled|(I)I",1));
        } else if(name.endsWith("TileEntityScanner")) {
            baseline(node,method(node,"updateEntityServer","()V"),"pack$nativeUpdateEntityServer");
            // Doubles the inlined duration 3300 to 6600 in exactly eight places across six
            // methods.
            changes=changeConstants(node,3300,6600,rules(
                    "<init>|()V",1,
                    "updateEntityServer|()V",2,
                    "onNetworkEvent|(Lnet/minecraft/entity/player/EntityPlayer;I)V",1,
                    "getPercentageDone|()I",1,
                    "getSubPercentageDoneScaled|(I)I",2,
                    "isDone|()Z",1));
            int fields=0;
            // A static field with a ConstantValue of 3300 is the source those inlined constants
            // came from, so its value is doubled too.
            for(FieldNode field:node.fields) if(field.name.equals("duration")&&Integer.valueOf(3300).equals(field.value)) {
                field.value=6600;
                fields++;
            }
            require(fields==1,"scanner inlined duration field");
            MethodNode read=null;
            // Accepts the readable or the SRG name. If both exist, the last one in method order
            // wins.
            for(MethodNode candidate:node.methods) if(candidate.desc.equals("(Lnet/minecraft/nbt/NBTTagCompound;)V")
                    &&(candidate.name.equals("readFromNBT")||candidate.name.equals("func_145839_a"))) read=candidate;
            require(read!=null,"scanner NBT reader missing");
            int returns=0;
            for(AbstractInsnNode instruction=read.instructions.getFirst();instruction!=null;instruction=instruction.getNext())
                if(instruction.getOpcode()==Opcodes.RETURN) {
                    // Before the reader returns, preserveFinishedScan lifts a finished scan saved
                    // at 3300 up to the new length.
                    InsnList finish=new InsnList();
                    finish.add(new VarInsnNode(Opcodes.ALOAD,0));
                    finish.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                            "ru/lorreno/power/IC2SpeedPolicy","preserveFinishedScan","(Ljava/lang/Object;)V",false));
                    read.instructions.insertBefore(instruction,finish);
                    returns++;
                }
            require(returns==1,"scanner NBT reader exits "+returns);
        } else if(name.endsWith("TileEntityReplicator")) {
            baseline(node,method(node,"setOverclockRates","()V"),"pack$nativeSetOverclockRates");
            // Applies the same edit to the constructor and to setOverclockRates, each of which
            // must assign uuPerTick exactly once.
            for(MethodNode rates:new MethodNode[]{method(node,"<init>","()V"),method(node,"setOverclockRates","()V")}) {
                int found=0;
                for(AbstractInsnNode instruction=rates.instructions.getFirst();instruction!=null;instruction=instruction.getNext())
                    if(instruction instanceof FieldInsnNode) {
                        FieldInsnNode field=(FieldInsnNode)instruction;
                        if(field.getOpcode()==Opcodes.PUTFIELD&&field.owner.equals(node.name)
                                &&field.name.equals("uuPerTick")&&field.desc.equals("D")) {
                            // Placed before the PUTFIELD, so the double on the stack is halved
                            // before it is stored. For example, 1.0 is stored as 0.5.
                            InsnList half=new InsnList();
                            half.add(new LdcInsnNode(0.5D));
                            half.add(new InsnNode(Opcodes.DMUL));
                            rates.instructions.insertBefore(instruction,half);
                            found++;
                        }
                    }
                require(found==1,"replicator rate field "+rates.name+" "+found);
                changes+=found;
            }
        } else if(name.equals(ADV)) {
            // This class gets no baseline copy. Its only edit is in the constructor.
            MethodNode constructor=method(node,"<init>","(BBLic2/api/recipe/IMachineRecipeManager;II)V");
            for(AbstractInsnNode instruction=constructor.instructions.getFirst();instruction!=null;instruction=instruction.getNext())
                if(instruction instanceof FieldInsnNode) {
                    FieldInsnNode field=(FieldInsnNode)instruction;
                    if(field.getOpcode()==Opcodes.PUTFIELD&&field.owner.equals(node.name)
                            &&field.name.equals("maxProgress")&&field.desc.equals("I")) {
                        // The stored value must come straight from an IDIV. The doubling is then
                        // applied to the quotient, so a result of 100 becomes 200.
                        require(instruction.getPrevious().getOpcode()==Opcodes.IDIV,"advanced maxProgress formula changed");
                        InsnList twice=new InsnList();
                        twice.add(new InsnNode(Opcodes.ICONST_2));
                        twice.add(new InsnNode(Opcodes.IMUL));
                        constructor.instructions.insertBefore(instruction,twice);
                        changes++;
                    }
                }
            require(changes==1,"advanced maxProgress assignment "+changes);
        } else if(name.endsWith("TileEntityIronFurnace")) {
            baseline(node,method(node,"updateEntityServer","()V"),"pack$nativeUpdateEntityServer");
            // Two passes because the int constant and the double constant are different boxed
            // types. The total is 3 together with the field edit below.
            changes=changeConstants(node,160,320,rules("updateEntityServer|()V",1));
            changes+=changeConstants(node,160.0D,320.0D,rules(
                    "getProgress|()D",1,"getGuiValue|(Ljava/lang/String;)D",1));
            int fields=0;
            for(FieldNode field:node.fields) if(field.name.equals("operationLength")&&Integer.valueOf(160).equals(field.value)) {
                field.value=320;
                fields++;
            }
            require(fields==1,"iron furnace inlined operationLength field");
        } else if(name.endsWith("TileEntityElectrolyzer")) {
            baseline(node,method(node,"updateEntityServer","()V"),"pack$nativeUpdateEntityServer");
            // Each of the two methods must read ticksNeeded exactly once. Each read is doubled
            // right after the GETFIELD.
            for(MethodNode target:new MethodNode[]{method(node,"updateEntityServer","()V"),method(node,"getRatio","()D")}) {
                int found=0;
                for(AbstractInsnNode instruction=target.instructions.getFirst();instruction!=null;instruction=instruction.getNext())
                    if(instruction instanceof FieldInsnNode) {
                        FieldInsnNode field=(FieldInsnNode)instruction;
                        if(field.getOpcode()==Opcodes.GETFIELD
                                &&field.owner.equals("ic2/api/recipe/IElectrolyzerRecipeManager$ElectrolyzerRecipe")
                                &&field.name.equals("ticksNeeded")&&field.desc.equals("I")) {
                            InsnList twice=new InsnList();
                            twice.add(new InsnNode(Opcodes.ICONST_2));
                            twice.add(new InsnNode(Opcodes.IMUL));
                            target.instructions.insert(instruction,twice);
                            found++;
                        }
                    }
                require(found==1,"electrolyzer recipe duration reads "+target.name+" "+found);
                changes+=found;
            }
        } else if(name.endsWith("TileEntityFermenter")) {
            // Here the edits go into the copies: pack$nativeWork gets halved heat reads and
            // pack$nativeUpdateEntityServer calls it. work and updateEntityServer themselves keep
            // their original code.
            baseline(node,method(node,"work","()Z"),"pack$nativeWork");
            MethodNode work=method(node,"pack$nativeWork","()Z");
            int heatReads=0;
            for(AbstractInsnNode instruction=work.instructions.getFirst();instruction!=null;instruction=instruction.getNext())
                if(instruction instanceof FieldInsnNode) {
                    FieldInsnNode field=(FieldInsnNode)instruction;
                    if(field.getOpcode()==Opcodes.GETFIELD
                            &&field.owner.equals("ic2/api/recipe/IFermenterRecipeManager$FermentationProperty")
                            &&field.name.equals("heat")&&field.desc.equals("I")) {
                        // Integer division halves the recipe heat read and truncates. For example,
                        // 1001 becomes 500.
                        InsnList half=new InsnList();
                        half.add(new InsnNode(Opcodes.ICONST_2));
                        half.add(new InsnNode(Opcodes.IDIV));
                        work.instructions.insert(instruction,half);
                        heatReads++;
                    }
                }
            require(heatReads==2,"fermenter audit heat reads "+heatReads);
            changes+=heatReads;
            baseline(node,method(node,"updateEntityServer","()V"),"pack$nativeUpdateEntityServer");
            int calls=0;
            MethodNode tick=method(node,"pack$nativeUpdateEntityServer","()V");
            for(AbstractInsnNode instruction=tick.instructions.getFirst();instruction!=null;instruction=instruction.getNext())
                if(instruction instanceof MethodInsnNode) {
                    MethodInsnNode call=(MethodInsnNode)instruction;
                    if(call.owner.equals(node.name)&&call.name.equals("work")&&call.desc.equals("()Z")) {
                        call.name="pack$nativeWork";
                        // The copy is public, so the redirected call uses INVOKEVIRTUAL whatever
                        // opcode the original call to work had.
                        call.setOpcode(Opcodes.INVOKEVIRTUAL);
                        calls++;
                    }
                }
            require(calls==1,"fermenter audit work call "+calls);
            changes+=calls;
        }
        if(name.endsWith("TileEntityScanner")||name.endsWith("TileEntityReplicator")) {
            // Returns early from the server tick when IridiumPolicy denies the machine
            MethodNode tick=method(node,"updateEntityServer","()V");
            LabelNode allowed=new LabelNode();
            InsnList gate=new InsnList();
            gate.add(new VarInsnNode(Opcodes.ALOAD,0));
            gate.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                    "ru/lorreno/power/IridiumPolicy","denyMachine","(Ljava/lang/Object;)Z",false));
            gate.add(new JumpInsnNode(Opcodes.IFEQ,allowed));
            gate.add(new InsnNode(Opcodes.RETURN));
            gate.add(allowed);
            // ClassWriter below computes only maxs, so the jump target needs an explicit frame.
            // F_SAME fits because the gate sits at method entry, where locals are the initial ones
            // and the stack is empty.
            gate.add(new FrameNode(Opcodes.F_SAME,0,null,0,null));
            // Inserted at the head of the list, so it runs before any original code.
            tick.instructions.insert(gate);
            changes++;
        }
        // A recognised target must end up with at least one edit.
        require(changes>0,"target had no exact changes "+name);
        node.fields.add(new FieldNode(Opcodes.ACC_PRIVATE|Opcodes.ACC_STATIC|Opcodes.ACC_FINAL|Opcodes.ACC_SYNTHETIC,
                MARKER,"Ljava/lang/String;",null,"v1"));
        // Keeps the frames read from the original class rather than recomputing them, and
        // recalculates max stack and locals for the added instructions.
        ClassWriter writer=new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        byte[] result=writer.toByteArray();
        // Without record the output is returned but never listed. A later marked copy of it
        // therefore fails the marker check.
        if(record) {
            APPLIED.put(name,changes);
            APPLIED_BYTES.put(name,sha(result));
        }
        return result;
    }

    /**
     * Injected into the scanner's NBT reader. A scan saved as COMPLETED with progress 3300 under
     * the old length becomes 6600, so it still counts as done. Progress must be a public field,
     * and state must be declared on the tile's own class.
     */
    public static void preserveFinishedScan(Object tile) {
        try {
            Field progress=tile.getClass().getField("progress");
            Field state=tile.getClass().getDeclaredField("state");
            state.setAccessible(true);
            if(progress.getInt(tile)==3300&&"COMPLETED".equals(((Enum<?>)state.get(tile)).name()))
                progress.setInt(tile,6600);
        } catch(ReflectiveOperationException error) {
            throw new IllegalStateException("Cannot preserve finished pinned IC2 scan",error);
        }
    }

    /**
     * Finds exactly one NBT reader or writer by descriptor under either its readable or SRG name.
     */
    private static MethodNode nbtMethod(ClassNode node,boolean write) {
        String descriptor=write
                ?"(Lnet/minecraft/nbt/NBTTagCompound;)Lnet/minecraft/nbt/NBTTagCompound;"
                :"(Lnet/minecraft/nbt/NBTTagCompound;)V";
        String first=write?"writeToNBT":"readFromNBT";
        String second=write?"func_189515_b":"func_145839_a";
        MethodNode found=null;
        for(MethodNode method:node.methods) if(method.desc.equals(descriptor)
                &&(method.name.equals(first)||method.name.equals(second))) {
            require(found==null,"duplicate timing NBT method "+node.name);
            found=method;
        }
        require(found!=null,"missing timing NBT method "+node.name);
        return found;
    }

    /**
     * Inserts helper(this, nbt) before the method's single exit of the given opcode. An ARETURN
     * value already on the stack stays beneath the call's two arguments.
     */
    private static int nbtHook(MethodNode method,int exit,String helper) {
        int exits=0;
        for(AbstractInsnNode instruction=method.instructions.getFirst();instruction!=null;instruction=instruction.getNext())
            if(instruction.getOpcode()==exit) {
                InsnList hook=new InsnList();
                hook.add(new VarInsnNode(Opcodes.ALOAD,0));
                hook.add(new VarInsnNode(Opcodes.ALOAD,1));
                hook.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                        "ru/lorreno/power/IC2SpeedPolicy",helper,
                        "(Ljava/lang/Object;Ljava/lang/Object;)V",false));
                method.instructions.insertBefore(instruction,hook);
                exits++;
            }
        require(exits==1,"timing NBT exits "+method.name+" "+exits);
        return exits;
    }

    /**
     * Walks from the runtime class up through its superclasses and returns the first declared
     * field of that name, made accessible.
     */
    private static Field nativeField(Class<?> type,String name)
            throws NoSuchFieldException {
        for(Class<?> parent=type;parent!=null;parent=parent.getSuperclass()) {
            try {
                Field field=parent.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch(NoSuchFieldException unavailable) {
                // keep searching in the superclass
            }
        }
        throw new NoSuchFieldException(type.getName()+"."+name);
    }

    /**
     * Tries the first method name and falls back to the second only when the first is not a public
     * method of the NBT object's class.
     */
    private static Method nbtAccess(
            Object nbt,String mcp,String srg,Class<?>... parameters) throws NoSuchMethodException {
        try {
            return nbt.getClass().getMethod(mcp,parameters);
        } catch(NoSuchMethodException unavailable) {
            return nbt.getClass().getMethod(srg,parameters);
        }
    }

    /**
     * Injected before the writer's return. Stores the tile's current operationLength, and fails on
     * zero or negative.
     */
    public static void saveStandardTiming(Object tile,Object nbt) {
        try {
            int length=nativeField(tile.getClass(),"operationLength").getInt(tile);
            require(length>0,"invalid persisted operationLength");
            nbtAccess(nbt,"setInteger","func_74768_a",String.class,int.class)
                    .invoke(nbt,PERSISTED_LENGTH_KEY,length);
        } catch(ReflectiveOperationException error) {
            throw new IllegalStateException("Cannot save pinned IC2 operation timing",error);
        }
    }

    /**
     * Injected before the reader's return. A positive stored length is reused as is. A stored zero
     * or negative value resets progress to 0 and falls back to recomputing. A missing key falls
     * back to recomputing directly. Recomputing refreshes the upgrade slot and asks it for the
     * length from defaultOperationLength.
     */
    public static void restoreStandardTiming(Object tile,Object nbt) {
        try {
            boolean marked=(Boolean)nbtAccess(nbt,"hasKey","func_74764_b",String.class)
                    .invoke(nbt,PERSISTED_LENGTH_KEY);
            int saved=marked?((Integer)nbtAccess(nbt,"getInteger","func_74762_e",String.class)
                    .invoke(nbt,PERSISTED_LENGTH_KEY)).intValue():0;
            Field progress=nativeField(tile.getClass(),"progress");
            if(marked&&saved<=0) {
                progress.setShort(tile,(short)0);
                marked=false;
            }
            if(!marked) {
                Object upgrade=nativeField(tile.getClass(),"upgradeSlot").get(tile);
                upgrade.getClass().getMethod("onChanged").invoke(upgrade);
                int base=nativeField(tile.getClass(),"defaultOperationLength").getInt(tile);
                saved=(Integer)upgrade.getClass().getMethod("getOperationLength",int.class)
                        .invoke(upgrade,base);
            }
            require(saved>0,"invalid restored operationLength");
            // Keeps progress in 0 to length-1. For example, a saved length of 600 with progress
            // 650 leaves progress at 599. The Math.min stops the short cast from wrapping when the
            // length is above 32768.
            int current=progress.getShort(tile);
            if(current<0) progress.setShort(tile,(short)0);
            else if(current>=saved) progress.setShort(tile,(short)Math.min(Short.MAX_VALUE,saved-1));
            nativeField(tile.getClass(),"operationLength").setInt(tile,saved);
        } catch(ReflectiveOperationException error) {
            throw new IllegalStateException("Cannot restore pinned IC2 operation timing",error);
        }
    }

    public static final class Transformer implements IClassTransformer {
        /**
         * Matches on transformedName. A pinned target is checked against its jar and then patched
         * with record set. Read failures abort loading.
         */
        @Override public byte[] transform(String name,String transformedName,byte[] bytes) {
            if(PINNED.containsKey(transformedName)&&bytes!=null) try {
                verifyArtifact(transformedName);
                return patch(transformedName,bytes,Launch.classLoader.getClassBytes(transformedName),true);
            } catch(IOException error) {
                throw new IllegalStateException("Cannot read pinned class "+transformedName,error);
            }
            return bytes;
        }
    }
}

// Build step run by gmavenplus in generate-sources (see pom.xml):
// 1. unpacks every AAR dependency: its classes.jar replaces the AAR on the class paths, its res/ and assets/ go to aapt;
// 2. links src/main/res with the libraries' res using Debian's aapt, generating the R classes and the
//    resource package that Robolectric loads (named in com/android/tools/test_config.properties);
// 3. lays out the sources that compile: all of src/main/java but those listed in build/excluded-sources.txt.
import java.nio.file.*
import java.util.zip.ZipFile
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.basedir
def target = new File(project.build.directory)
def aarDir = new File(target, 'aar')
def frameworkRes = '/usr/share/android-framework-res/framework-res.apk'

def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.language = 'java'

def resDirs = []
def assetDirs = []
def packages = [] as LinkedHashSet
project.artifacts.each { a ->
    if (a.type != 'aar') return
    def out = new File(aarDir, "${a.groupId}-${a.artifactId}-${a.version}")
    if (!out.exists()) {
        out.mkdirs()
        def zip = new ZipFile(a.file)
        zip.entries().each { e ->
            if (e.directory) return
            def f = new File(out, e.name)
            f.parentFile.mkdirs()
            f.bytes = zip.getInputStream(e).bytes
        }
        zip.close()
        // aapt (v1) does not read the aapt2-only <id name="x"/> form
        def resRoot = new File(out, 'res')
        if (resRoot.isDirectory()) resRoot.eachFileRecurse { f ->
            if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
                def t = f.getText('UTF-8')
                def n = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                if (n != t) f.setText(n, 'UTF-8')
            }
        }
    }
    def classes = new File(out, 'classes.jar')
    if (!classes.exists()) {
        classes.parentFile.mkdirs()
        new java.util.zip.ZipOutputStream(new FileOutputStream(classes)).close()
    }
    a.file = classes
    a.artifactHandler = jarHandler
    if (a.scope in ['compile', 'runtime', 'provided']) {
        def res = new File(out, 'res')
        if (res.isDirectory() && res.list().length > 0) resDirs << res
        if (new File(out, 'assets').isDirectory()) assetDirs << new File(out, 'assets')
        def m = new File(out, 'AndroidManifest.xml').getText('UTF-8') =~ /package="([^"]+)"/
        if (m.find()) packages << m.group(1)
    }
}

// sources that compile
def src = new File(base, 'src/main/java')
def included = new File(target, 'included-src')
// -Dexcluded=FILE reads another list, to try a change without touching the shared one
def excluded = new File(System.getProperty('excluded') ?: new File(base, 'build/excluded-sources.txt').path).readLines()*.trim().findAll { it && !it.startsWith('#') } as Set
included.deleteDir()
src.eachFileRecurse { f ->
    if (!f.isFile()) return
    def rel = src.toPath().relativize(f.toPath()).toString()
    if (rel in excluded) return
    def link = new File(included, rel).toPath()
    Files.createDirectories(link.parent)
    Files.createSymbolicLink(link, f.toPath().toAbsolutePath())
}
project.compileSourceRoots.clear()
project.addCompileSourceRoot(included.path)
project.addCompileSourceRoot(new File(base, 'stubs/java').path)
project.addTestCompileSourceRoot(new File(base, 'stubs/backend/java').path)  // backend replacement, for tests

// resources
def rDir = new File(target, 'generated-sources/r')
rDir.deleteDir(); rDir.mkdirs()
def apk = new File(target, 'resources.ap_')
packages << 'se.ralnoro.android.resources' << 'com.tornemex.adr'
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', new File(base, 'src/main/AndroidManifest.xml').path,
           '-I', frameworkRes, '-J', rDir.path, '-F', apk.path,
           '--extra-packages', packages.join(':'),
           '-S', new File(base, 'src/main/res').path]
resDirs.each { cmd += ['-S', it.path] }
// the app's assets and the libraries' (threetenabp's time-zone data) in one folder, as aapt takes one
def assets = new File(target, 'merged-assets')
assets.deleteDir()
([new File(base, 'src/main/assets')] + assetDirs).findAll { it.isDirectory() }.each { dir ->
    dir.eachFileRecurse { f ->
        def copy = new File(assets, dir.toPath().relativize(f.toPath()).toString())
        if (!f.isFile() || copy.exists()) return
        copy.parentFile.mkdirs()
        Files.copy(f.toPath(), copy.toPath())
    }
}
if (assets.isDirectory()) cmd += ['-A', assets.path]
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessErrorStream(err)
proc.inputStream.text
if (proc.waitFor() != 0) throw new RuntimeException("aapt failed:\n" + err)
project.addCompileSourceRoot(rDir.path)

def cfg = new File(target, 'test-classes/com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = """android_merged_manifest=${new File(base, 'src/main/AndroidManifest.xml').path}
android_resource_apk=${apk.path}
android_custom_package=se.ralnoro.android
"""

// the class paths, for the start command and for compiling by hand
new File(target, 'classpath.txt').text = project.testClasspathElements.findAll { !it.endsWith('classes') }.join(':')
